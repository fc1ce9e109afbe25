// Stand-in for the Smartmad (madhouse) ad SDK: an ad service, not rebuilt here.
package com.madhouse.android.ads;

import android.content.Context;

public class AdManager {

	static String applicationId;

	public static void setApplicationId(Context context, String id) {
		applicationId = id;
	}
}
