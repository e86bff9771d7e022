/*
 * Stand-in for the StartApp ad SDK (an ad service; not served here). There is no ad server:
 * every load reports onFailedToReceiveAd, and nothing is shown.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
