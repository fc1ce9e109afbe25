/*
 * Adapts a banner SDK to the HiProxyLayout rotation. handle() builds a manager and banner view
 * from the ration's keys, pushes the view into the layout and schedules the next rotation; the
 * view then reports back through the status callbacks. Only the two show callbacks act, and the
 * others just log. A successful show resets the rollover and hands the view to a ViewAdRunnable on
 * a new thread, while a failed show counts a failure, rolls over to the next network and removes
 * the view.
 */
package com.obberix.adapters;

import android.app.Activity;
import android.util.Log;

import com.fractalist.sdk.ad.FtadStatusListener;
import com.fractalist.sdk.ad.data.FtadReceiveState;
import com.fractalist.sdk.ad.data.FtadShowState;
import com.fractalist.sdk.ad.manager.FtadManager;
import com.fractalist.sdk.ad.view.FtadBannerView;
import com.obberix.HiProxyLayout;
import com.obberix.obj.Ration;

public class AdMarketAdapter extends HiADProxyAdapter implements
		FtadStatusListener {

	public static int count = 1;
	/**
	 * Banner built by the latest handle() call; a show callback that reaches the layout sets it to
	 * null after passing the view on or removing it.
	 */
	FtadBannerView adview;
	public AdMarketAdapter(HiProxyLayout hiADLayout, Ration ration) {
		super(hiADLayout, ration);
	}

	@Override
	public void handle() {
		// If either reference yields null there is nothing to attach a banner to, so the call
		// returns without scheduling a rotation.
		HiProxyLayout hiADLayout = hiADLayoutReference.get();
		if (hiADLayout == null) {
			return;
		}

		Activity activity = hiADLayout.activityReference.get();
		if (activity == null) {
			return;
		}

		Log.d("HiProxy SDK", "Into AdMarket");
		FtadManager manager = new FtadManager(activity);
		// The ration's key2 is the publisher id and key is the ad identifier.
		manager.setPublisherId(ration.key2);
		manager.setDownloadInterval(0);
		adview = new FtadBannerView(activity);
		manager.addFtadNeeder(adview);
		adview.setAdIdentify(ration.key);
		// 0x00000000 is fully transparent ARGB, so only the ad's own pixels show.
		adview.setBackgroundColor(0x00000000);
		adview.setAdStatusListener(this);
		
		hiADLayout.pushSubView(adview);
		// Rotation is scheduled right after the push, whether or not a show result ever arrives.
		hiADLayout.rotateThreadedDelayed();
	}

	@Override
	public void onAdClosed(String adIdentify) {
		Log.d("HiProxy SDK","AdMarket onAdClosed");
	}

	@Override
	public void onAdFullScreenClose(String adIdentify) {
		Log.d("HiProxy SDK","AdMarket onAdFullScreenClose");
	}

	@Override
	public void onAdFullScreenShow(String adIdentify) {
		Log.d("HiProxy SDK","AdMarket onAdFullScreenShow");
	}

	@Override
	public void onClick(String adIdentify) {
		Log.d("HiProxy SDK","AdMarket onClick");
	}

	@Override
	public void onReceiveAdFailad(String adIdentify, FtadReceiveState state) {
		Log.d("HiProxy SDK","AdMarket onReceiveAdFailad");
	}

	@Override
	public void onReceiveAdSuccess(String adIdentify) {
		Log.d("HiProxy SDK","AdMarket onReceiveAdSuccess");
	}

	@Override
	public void onShowAdFailed(String adIdentify, FtadShowState state) {
		// Detaching first keeps later status events for this view from reaching the adapter again.
		adview.setAdStatusListener(null);
		Log.d("HiProxy SDK", "fail to show admarket ad!");
		HiProxyLayout hiADLayout = hiADLayoutReference.get();
		if (hiADLayout == null) {
			return;
		}
		// The failure is counted and the layout moves to the next network before the listener
		// hears about it.
		hiADLayout.countFailure();
		hiADLayout.rollover();

		if (hiADLayout.getHiProxyListener() != null) {
          hiADLayout.getHiProxyListener().onFailedReceiveAd(
              "admarket"
          );
        }
		
		// Removing the failed banner keeps it from staying in the layout.
		if(adview != null){
			hiADLayout.removeView(adview);
		}
		adview = null;		
	}

	@Override
	public void onShowAdSuccess(String adIdentify) {
		
		adview.setAdStatusListener(null);
		Log.d("HiProxy SDK", "success to show ad!");
		HiProxyLayout hiADLayout = hiADLayoutReference.get();
		if (hiADLayout == null) {
			return;
		}
		
        if (adview == null) {
          Log.d("HiProxy SDK", "invalid AdView");
          return;
        }

        // The view is shown through ViewAdRunnable on its own thread, and the field is cleared so
        // the next handle() builds a fresh banner.
        hiADLayout.hiADManager.resetRollover();
        new Thread(
            new HiProxyLayout.ViewAdRunnable(hiADLayout, adview)).start();
        adview = null;

        if (hiADLayout.getHiProxyListener() != null) {
          hiADLayout.getHiProxyListener().onReceiveAd(
              "admarket"
          );
        }
	}
}
