/*
 * Callback receiving a facebooktoken string on success, or a failure message.
 */
package com.drabevex.callback;

public interface OnCallBackPassAuthen_FacebookAccessToken {
	public void onSuccess(String facebooktoken);
	public void onFailure(String msg);
}
