// Stand-in for the AdMarket (fractalist) ad SDK: an ad service, not rebuilt here. The banner is a
// plain View.
package com.fractalist.sdk.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fractalist.sdk.ad.FtadStatusListener;
import com.fractalist.sdk.ad.data.FtadShowState;

public class FtadBannerView extends View {

	private String adIdentify;
	private FtadStatusListener listener;

	public FtadBannerView(Context context) {
		super(context);
	}

	public void setAdIdentify(String adIdentify) {
		this.adIdentify = adIdentify;
	}

	public void setAdStatusListener(FtadStatusListener listener) {
		this.listener = listener;
	}

	public void show(String publisherId) {
		if (listener == null) {
			return;
		}
		if (TextUtils.isEmpty(publisherId) || TextUtils.isEmpty(adIdentify)) {
			listener.onShowAdFailed(adIdentify, FtadShowState.NO_AD);
		} else {
			listener.onShowAdSuccess(adIdentify);
		}
	}
}
