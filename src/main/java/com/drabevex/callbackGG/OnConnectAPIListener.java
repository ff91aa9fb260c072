/*
 * Request callback returning the caller's requestCode with a result string, so one listener can
 * tell requests apart.
 */
package com.drabevex.callbackGG;

public interface OnConnectAPIListener {
public void onSuccess(int requestCode,String result);
public void onFail(int requestCode,String result);
}
