package com.drabevex.callback;

/**
 * Whether the password was reset.
 */
public interface OnCallBackForgot_Password_Reset {
	void onSuccess(String msg);
	void onFail(String msg);
}
