// Stand-in for the iMocha ad SDK: an ad service, not rebuilt here.
package com.imocha;

public enum IMochaEventCode {
	adDownloadFinish, downloadError1, downloadError2, downloadError3, downloadError5
}
