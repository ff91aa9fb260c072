package com.drabevex.callback;

/**
 * Whether a mobile number is free.
 */
public interface OnCallBackRegister_Mobile_Checking {
	void onSuccess(String msg);
	void onFail(String msg);
}
