// Stand-in for the Smartmad (madhouse) ad SDK: an ad service, not rebuilt here. It fetches
// nothing: the banner is a plain View that, on the main thread, reports an ad received when an
// application id is set, and a failure when it is empty.
package com.madhouse.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdListener listener;

	public AdView(Context context, AttributeSet attrs, int defStyle, String adSpaceId,
			int refreshInterval, int animation, boolean isTestMode) {
		super(context, attrs, defStyle);
		if (TextUtils.isEmpty(adSpaceId)) {
			throw new IllegalArgumentException("no ad space id");
		}
		final String applicationId = AdManager.applicationId;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onAdEvent(AdView.this,
							TextUtils.isEmpty(applicationId) ? 2 : 1);
				}
			}
		});
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}
}
