/*
 * Callback receiving an int reward and idx_setting string, or a no-argument failure.
 */
package com.drabevex.callback;

public interface RewardCenterActionUpDateVideoListener {
void onSuccess(int finalreward,String idx_setting);
void onFail();
}
