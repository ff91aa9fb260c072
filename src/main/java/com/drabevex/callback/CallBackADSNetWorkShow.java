/*
 * Delivers the reward list as AdsNetWorkShowReward items, or a failure message.
 */
package com.drabevex.callback;

import com.drabevex.classsetget.AdsNetWorkShowReward;

import java.util.ArrayList;

public interface CallBackADSNetWorkShow {
void onSuccess(ArrayList<AdsNetWorkShowReward> adsNetWorkShowReward);
void onFail(String message);
}
