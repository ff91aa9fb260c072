/*
 * Has one method per ChartBoost delegate event, covering interstitials, the more-apps page, click
 * recording and rewarded videos. Most methods receive the location string the event concerns.
 */
package com.drabevex.reward;

import com.chartboost.sdk.Model.CBError;

/**
 * Receives every ChartBoost SDK event that ChartBoost's delegate passes on.
 */
public interface CallBackChartBoost {
	/**
	 * The boolean methods answer the SDK's should-questions: returning false tells it not to
	 * request or display that ad at that location.
	 */
	boolean shouldRequestInterstitial(String location);
	boolean shouldDisplayInterstitial(String location);
	void didCacheInterstitial(String location);
	void didFailToLoadInterstitial(String location, CBError.CBImpressionError error);
	void didDismissInterstitial(String location);
	void didCloseInterstitial(String location);
	void didClickInterstitial(String location);
	void didDisplayInterstitial(String location);
	boolean shouldRequestMoreApps(String location);
	boolean shouldDisplayMoreApps(String location);
	void didFailToLoadMoreApps(String location, CBError.CBImpressionError error);
	void didCacheMoreApps(String location);
	void didDismissMoreApps(String location);
	void didCloseMoreApps(String location);
	void didClickMoreApps(String location);
	void didDisplayMoreApps(String location);
	/**
	 * Gets the clicked uri and a click error instead of a location.
	 */
	void didFailToRecordClick(String uri, CBError.CBClickError error);
	boolean shouldDisplayRewardedVideo(String location);
	void didCacheRewardedVideo(String location);
	void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error);
	void didDismissRewardedVideo(String location);
	void didCloseRewardedVideo(String location);
	void didClickRewardedVideo(String location);
	/**
	 * reward is the amount ChartBoost reports for the completed video at that location.
	 */
	void didCompleteRewardedVideo(String location, int reward);
	void didDisplayRewardedVideo(String location);
	void willDisplayVideo(String location);
}
