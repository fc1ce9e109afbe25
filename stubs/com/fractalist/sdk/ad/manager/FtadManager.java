// Stand-in for the AdMarket (fractalist) ad SDK: an ad service, not rebuilt here. It fetches
// nothing: a banner it is given shows on the main thread when both ids are non-empty.
package com.fractalist.sdk.ad.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fractalist.sdk.ad.view.FtadBannerView;

public class FtadManager {

	private String publisherId;

	public FtadManager(Activity activity) {
	}

	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}

	/** Nothing is downloaded, so there is no interval to keep. */
	public void setDownloadInterval(int seconds) {
	}

	public void addFtadNeeder(final FtadBannerView view) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				view.show(publisherId);
			}
		});
	}
}
