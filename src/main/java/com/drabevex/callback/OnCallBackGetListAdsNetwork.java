/*
 * Delivers the Adsnetwork entries through AdsChartBoot, or a failure message text.
 */
package com.drabevex.callback;

import com.drabevex.classsetget.Adsnetwork;

import java.util.ArrayList;

public interface OnCallBackGetListAdsNetwork {
void AdsChartBoot(ArrayList<Adsnetwork> responseAds);
void onFail(String message);
}
