/*
 * Requests banners from a third SDK for the HiProxyLayout rotation. handle() builds an
 * IMochaAdView from the ration's keys, turns off test mode and auto refresh, registers itself and
 * starts a download, then schedules rotation. The view enters the layout only in onEvent, once the
 * download finishes; it is then shown through a ViewAdRunnable on a new thread and the rollover is
 * reset. Four download error codes count a failure and notify the listener, and any other event is
 * ignored.
 */
package com.obberix.adapters;

import android.app.Activity;
import android.util.Log;

import com.obberix.HiProxyLayout;
import com.obberix.obj.Ration;
import com.imocha.AdView;
import com.imocha.IMochaAdListener;
import com.imocha.IMochaAdType;
import com.imocha.IMochaAdView;
import com.imocha.IMochaEventCode;

public class imochaAdapter extends HiADProxyAdapter implements IMochaAdListener {

	public imochaAdapter(HiProxyLayout hiADLayout, Ration ration) {
		super(hiADLayout, ration);
	}

	@Override
	public void handle() {
		Log.d("HiProxy SDK", "Into imocha");
		HiProxyLayout hiADLayout = hiADLayoutReference.get();
		if (hiADLayout == null) {
			return;
		}

		Activity activity = hiADLayout.activityReference.get();
		if (activity == null) {
			return;
		}

		// If building the view or setting its app id throws, the method logs and returns without
		// scheduling a rotation.
		IMochaAdView adView = null;		
		try {
			adView = new IMochaAdView(activity, IMochaAdType.BANNER, ration.key2);
			adView.setAppId(ration.key);
		} catch (Exception e) {
			Log.d("HIPROXY_KEY","intial IMochaAdView error,can not get IMocha AD");
			return;
		}		
		adView.setTestMode(false);
		adView.setRefresh(false);
		
		adView.setIMochaAdListener(this);
		adView.downloadAd();
		// Rotation is scheduled at once, before the download result is known.
		hiADLayout.rotateThreadedDelayed();
	}

	@Override
	public void onEvent(AdView adview, IMochaEventCode event) {		
		Log.v("HiProxy SDK", event + "");
		HiProxyLayout hiADLayout = hiADLayoutReference.get();
		if (hiADLayout == null) {
			return;
		}
		if (event == IMochaEventCode.adDownloadFinish) {
			Log.d("HiProxy SDK", "imocha new Ad");
			if (adview == null) {
				Log.d("HiProxy SDK", "invalid AdView");
				return;
			}
			// The cast assumes the event comes from the IMochaAdView created in handle().
			hiADLayout.pushSubView((IMochaAdView) adview);
			// Detaching after the push stops later events for this view from reaching the adapter.
			adview.setIMochaAdListener(null);

			hiADLayout.hiADManager.resetRollover();
			new Thread(new HiProxyLayout.ViewAdRunnable(hiADLayout,
					(IMochaAdView) adview)).start();

            if (hiADLayout.getHiProxyListener() != null) {
              hiADLayout.getHiProxyListener().onReceiveAd(
                  "imocha"
              );
            }

		} else if ((event == IMochaEventCode.downloadError2)
				|| (event == IMochaEventCode.downloadError1)
				|| (event == IMochaEventCode.downloadError3)
				|| (event == IMochaEventCode.downloadError5)) {
			// Failure path: the failure is counted and reported, and no view is pushed.
			Log.d("HiProxy SDK", "imocha invalid ad");
			hiADLayout.countFailure();
            if (hiADLayout.getHiProxyListener() != null) {
              hiADLayout.getHiProxyListener().onFailedReceiveAd(
                  "imocha"
              );
            }
			// Listener is detached only after the failure has been reported.
			adview.setIMochaAdListener(null);
		}
	}
}
