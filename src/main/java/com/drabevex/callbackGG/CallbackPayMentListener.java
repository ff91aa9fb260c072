/*
 * Payment outcome callback passing a message string on success or on failure.
 */
package com.drabevex.callbackGG;

public interface CallbackPayMentListener {
void onSuccess(String msg);
void onFail(String msg);
}
