/*
 * One-method callback that delivers a single boolean result through onResponse.
 */
package com.drabevex.callback;

public interface CallBackAppIDAdsNetWork {
void onResponse(boolean data);
}
