package com.drabevex.callback;

/**
 * Whether a user name is free.
 */
public interface OnCallBackRegister_Checking_Username {
	void onSuccess(String msg);
	void onFail(String msg);
}
