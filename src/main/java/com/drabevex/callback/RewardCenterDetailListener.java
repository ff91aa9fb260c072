/*
 * Raw JSON reply, or a failure message, of the event detail and event list calls.
 */
package com.drabevex.callback;

public interface RewardCenterDetailListener {
void onSuccess(int requestCode,String response);
void onFail(int requestCode,String msgError);
}
