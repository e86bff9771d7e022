/*
 * Stand-in for the StartApp ad SDK (an ad service; not served here). There is no ad server:
 * every load reports onFailedToReceiveAd, and nothing is shown.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.splash.SplashConfig;
import com.startapp.android.publish.video.VideoListener;

public class StartAppAd extends Ad {

	public enum AdMode {
		REWARDED_VIDEO
	}

	public StartAppAd(Context context) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void loadAd(AdMode mode, AdEventListener listener) {
		failLoad(listener);
	}

	public void showAd() {
	}

	public void setVideoListener(VideoListener listener) {
	}
}
