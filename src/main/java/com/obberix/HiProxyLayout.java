package com.obberix;

import java.lang.ref.WeakReference;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.obberix.adapters.HiADProxyAdapter;
import com.obberix.obj.Ration;

/**
 * Shows one banner at a time and rotates through the configured ad networks.
 */
public class HiProxyLayout extends FrameLayout {

	public final WeakReference<Activity> activityReference;
	public final HiADManager hiADManager;
	public int failures;
	private HiProxyListener hiProxyListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable rotation = new Runnable() {
		public void run() {
			handle(hiADManager.getRation());
		}
	};

	public HiProxyLayout(Activity activity) {
		super(activity);
		activityReference = new WeakReference<Activity>(activity);
		hiADManager = new HiADManager(activity);
		handler.post(rotation);
	}

	public HiProxyListener getHiProxyListener() {
		return hiProxyListener;
	}

	public void setHiProxyListener(HiProxyListener hiProxyListener) {
		this.hiProxyListener = hiProxyListener;
	}

	/** Makes the view the one banner shown. */
	public void pushSubView(View view) {
		removeAllViews();
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Rotates to the next network after the cycle time. */
	public void rotateThreadedDelayed() {
		handler.removeCallbacks(rotation);
		handler.postDelayed(rotation, hiADManager.extra.cycleTime * 1000L);
	}

	/** Tries the next network now; once every network has failed, waits for the rotation. */
	public void rollover() {
		Ration ration = hiADManager.getRollover();
		if (ration != null) {
			handle(ration);
		}
	}

	public void countFailure() {
		failures++;
		Log.d("HiProxy SDK", "failures: " + failures);
	}

	private void handle(Ration ration) {
		HiADProxyAdapter.getAdapter(this, ration).handle();
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	/** Hands a view from an adapter's thread to the main thread, to be shown there. */
	public static class ViewAdRunnable implements Runnable {
		private final HiProxyLayout hiADLayout;
		private final View view;

		public ViewAdRunnable(HiProxyLayout hiADLayout, View view) {
			this.hiADLayout = hiADLayout;
			this.view = view;
		}

		public void run() {
			hiADLayout.handler.post(new Runnable() {
				public void run() {
					hiADLayout.pushSubView(view);
				}
			});
		}
	}
}
