// Stand-in for the Smartmad (madhouse) ad SDK: an ad service, not rebuilt here.
package com.madhouse.android.ads;

public interface AdListener {
	/** event 1: an ad was received; 2 or 3: none could be had. */
	void onAdEvent(AdView adView, int event);

	void onAdFullScreenStatus(boolean isFullScreen);
}
