// Stand-in for the iMocha ad SDK: an ad service, not rebuilt here.
package com.imocha;

public interface IMochaAdListener {
	void onEvent(AdView adView, IMochaEventCode event);
}
