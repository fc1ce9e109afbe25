// Stand-in for the AdMarket (fractalist) ad SDK: an ad service, not rebuilt here.
package com.fractalist.sdk.ad.data;

public enum FtadShowState {
	NO_AD
}
