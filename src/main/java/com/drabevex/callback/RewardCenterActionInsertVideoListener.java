/*
 * Success only: the raw JSON reply of the insert-video call, with its code.
 */
package com.drabevex.callback;

public interface RewardCenterActionInsertVideoListener {
void onSuccess(int requestCode,String response);
}
