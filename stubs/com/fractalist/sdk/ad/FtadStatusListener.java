// Stand-in for the AdMarket (fractalist) ad SDK: an ad service, not rebuilt here.
package com.fractalist.sdk.ad;

import com.fractalist.sdk.ad.data.FtadReceiveState;
import com.fractalist.sdk.ad.data.FtadShowState;

public interface FtadStatusListener {
	void onAdClosed(String adIdentify);

	void onAdFullScreenClose(String adIdentify);

	void onAdFullScreenShow(String adIdentify);

	void onClick(String adIdentify);

	void onReceiveAdFailad(String adIdentify, FtadReceiveState state);

	void onReceiveAdSuccess(String adIdentify);

	void onShowAdFailed(String adIdentify, FtadShowState state);

	void onShowAdSuccess(String adIdentify);
}
