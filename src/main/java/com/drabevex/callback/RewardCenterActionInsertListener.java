/*
 * Success only: the raw JSON reply of the action-insert call, with its code.
 */
package com.drabevex.callback;

public interface RewardCenterActionInsertListener {
void onSuccess(int requestCode,String response);
}
