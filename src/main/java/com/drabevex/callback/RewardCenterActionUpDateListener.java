/*
 * Success only: the raw JSON reply of the reward-claim update call, with its code.
 */
package com.drabevex.callback;

public interface RewardCenterActionUpDateListener {
void onSuccess(int requestCode,String response);
}
