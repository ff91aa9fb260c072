/*
 * Stand-in for the Chartboost ad SDK (not the real library; ads are not rebuilt). It keeps the app id,
 * the delegate and the custom id it is given, never has an ad cached, and answers every show with the
 * delegate's load failure, so the app shows its own "no ad" messages.
 */
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

public class Chartboost {
	public static String appId;
	public static ChartboostDelegate delegate;
	public static String customId;

	public static void startWithAppId(Activity activity, String id, String signature) {
		appId = id;
	}

	public static void setLoggingLevel(CBLogging.Level level) {}

	public static void setDelegate(ChartboostDelegate d) {
		delegate = d;
	}

	public static void setCustomId(String id) {
		customId = id;
	}

	public static void onCreate(Activity activity) {}
	public static void onStart(Activity activity) {}
	public static void onResume(Activity activity) {}
	public static void onPause(Activity activity) {}
	public static void onStop(Activity activity) {}
	public static void onDestroy(Activity activity) {}

	public static boolean onBackPressed() {
		return false;
	}

	public static boolean hasInterstitial(String location) { return false; }
	public static boolean hasRewardedVideo(String location) { return false; }
	public static boolean hasMoreApps(String location) { return false; }

	public static void cacheInterstitial(String location) {}
	public static void cacheRewardedVideo(String location) {}
	public static void cacheMoreApps(String location) {}

	public static void showInterstitial(String location) {
		if (delegate != null) delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
	}

	public static void showRewardedVideo(String location) {
		if (delegate != null) delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
	}

	public static void showMoreApps(String location) {
		if (delegate != null) delegate.didFailToLoadMoreApps(location, CBError.CBImpressionError.NO_AD_FOUND);
	}
}
