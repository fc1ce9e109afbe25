/*
 * Adapts another banner SDK to the HiProxyLayout rotation. handle() sets the application id,
 * builds an AdView for the ration's ad space, pushes it into the layout and schedules rotation; a
 * leftover view of the same type is removed first. The view then reports through onAdEvent, which
 * detaches the listener on its first event and either shows the view through a ViewAdRunnable or
 * rolls over and counts a failure. The activity saved by handle() is read by onAdEvent to check
 * whether it is finishing.
 */
package com.obberix.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.obberix.HiProxyLayout;
import com.obberix.obj.Ration;
import com.madhouse.android.ads.AdListener;
import com.madhouse.android.ads.AdManager;
import com.madhouse.android.ads.AdView;

public class SmartmadAdapter extends HiADProxyAdapter implements AdListener {

	private String AppID = null;
	private String AdSpaceID = null;
	private AdView mAdView;
	private Activity activity;

	public SmartmadAdapter(HiProxyLayout hiProxyLayout, Ration ration) {
		super(hiProxyLayout, ration);
		// The keys are read once here: key is the application id and key2 the ad-space id.
		AppID = ration.key;
		AdSpaceID = ration.key2;
	}

	@Override
	public void handle() {
		HiProxyLayout hiADLayout = hiADLayoutReference.get();
		if (hiADLayout == null) {
			return;
		}

		activity = hiADLayout.activityReference.get();
		if (activity == null) {
			return;
		}

		// The layout is cleared only when its first child is a view of this SDK's type.
		if (hiADLayout.getChildAt(0) != null
				&& hiADLayout.getChildAt(0) instanceof com.madhouse.android.ads.AdView) {
			hiADLayout.removeAllViews();
		}

		Log.d("HiProxy SDK", "Into Smartmad");

		// If the SDK rejects the ids with an IllegalArgumentException, the layout rolls over and
		// no view is pushed; other exceptions propagate.
		try {
			AdManager.setApplicationId(activity, AppID);
			mAdView = new com.madhouse.android.ads.AdView(activity, null, 0,
					AdSpaceID, 600, 0, false);

		} catch (IllegalArgumentException e) {
			hiADLayout.rollover();
			return;
		}
		mAdView.setListener(this);

		hiADLayout.pushSubView(mAdView);
		hiADLayout.rotateThreadedDelayed();
	}

	@Override
	public void onAdEvent(AdView adview, int event) {
		Log.v("HiProxy SDK", event + "");
		HiProxyLayout hiADLayout = hiADLayoutReference.get();
		if (hiADLayout == null) {
			return;
		}
		if (adview == null) {
			Log.d("HiProxy SDK", "invalid AdView");
			return;
		}
		// Detaching on the first event means each AdView is handled here at most once.
		adview.setListener(null);
		// When the activity is finishing, the view is only hidden: there is no rollover, failure
		// count or listener call.
		if (activity.isFinishing()) {
			adview.setVisibility(View.GONE);
			return;
		}
		// Event codes other than 1, 2 and 3 fall through with no effect, but the listener has
		// already been detached.
		switch (event) {

		// ad received
		case 1:
			Log.v("HiProxy SDK", "Smart success");
			hiADLayout.hiADManager.resetRollover();
			new Thread(new HiProxyLayout.ViewAdRunnable(hiADLayout, adview))
					.start();
			
			if (hiADLayout.getHiProxyListener() != null) {
	          hiADLayout.getHiProxyListener().onReceiveAd(
	              "smartmad"
	          );
	        }
			
			break;
		// failed to get an ad
		case 2:
		case 3:
			Log.v("HiProxy SDK", "Smart failure");
			hiADLayout.rollover();
			hiADLayout.countFailure();
			if (hiADLayout.getHiProxyListener() != null) {
	          hiADLayout.getHiProxyListener().onFailedReceiveAd(
	              "smartmad"
	          );
	        }
			break;
		}
	}

	@Override
	public void onAdFullScreenStatus(boolean isFullScreen) {
		Log.v("HiProxy SDK", "SmartMAD on Ad FullScreenStatus");
	}

}
