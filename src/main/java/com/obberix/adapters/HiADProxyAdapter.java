package com.obberix.adapters;

import java.lang.ref.WeakReference;

import com.obberix.HiProxyLayout;
import com.obberix.obj.Ration;

/**
 * Base of the network adapters. handle() asks the adapter's network for one banner and reports
 * the outcome to the layout.
 */
public abstract class HiADProxyAdapter {

	protected final WeakReference<HiProxyLayout> hiADLayoutReference;
	protected final Ration ration;

	public HiADProxyAdapter(HiProxyLayout hiADLayout, Ration ration) {
		this.hiADLayoutReference = new WeakReference<HiProxyLayout>(hiADLayout);
		this.ration = ration;
	}

	public abstract void handle();

	/**
	 * Makes the adapter of the ration's network.
	 */
	public static HiADProxyAdapter getAdapter(HiProxyLayout hiADLayout, Ration ration) {
		if ("admarket".equals(ration.network)) {
			return new AdMarketAdapter(hiADLayout, ration);
		} else if ("smartmad".equals(ration.network)) {
			return new SmartmadAdapter(hiADLayout, ration);
		} else if ("imocha".equals(ration.network)) {
			return new imochaAdapter(hiADLayout, ration);
		}
		throw new IllegalArgumentException("unknown ad network " + ration.network);
	}
}
