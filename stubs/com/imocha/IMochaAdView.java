// Stand-in for the iMocha ad SDK: an ad service, not rebuilt here. It fetches nothing: a download
// finishes on the main thread when both ids are non-empty, and fails when one is empty.
package com.imocha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class IMochaAdView extends AdView {

	private final String adSpaceId;
	private String appId;

	public IMochaAdView(Context context, IMochaAdType type, String adSpaceId) {
		super(context);
		this.adSpaceId = adSpaceId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	/** Test ads and refreshing make no difference to a stand-in that fetches nothing. */
	public void setTestMode(boolean testMode) {
	}

	public void setRefresh(boolean refresh) {
	}

	public void downloadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					boolean ok = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(adSpaceId);
					listener.onEvent(IMochaAdView.this,
							ok ? IMochaEventCode.adDownloadFinish : IMochaEventCode.downloadError1);
				}
			}
		});
	}
}
