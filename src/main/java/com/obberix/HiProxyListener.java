package com.obberix;

/**
 * Hears which network showed a banner, or failed to.
 */
public interface HiProxyListener {
	void onReceiveAd(String name);

	void onFailedReceiveAd(String name);
}
