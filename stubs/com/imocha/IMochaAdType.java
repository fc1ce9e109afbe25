// Stand-in for the iMocha ad SDK: an ad service, not rebuilt here.
package com.imocha;

public enum IMochaAdType {
	BANNER
}
