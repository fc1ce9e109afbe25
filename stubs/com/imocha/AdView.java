// Stand-in for the iMocha ad SDK: an ad service, not rebuilt here. The banner is a plain View.
package com.imocha;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	IMochaAdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setIMochaAdListener(IMochaAdListener listener) {
		this.listener = listener;
	}
}
