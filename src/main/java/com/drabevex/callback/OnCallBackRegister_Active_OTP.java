package com.drabevex.callback;

/**
 * Whether the OTP activated the account.
 */
public interface OnCallBackRegister_Active_OTP {
	void onSuccess(String msg);
	void onFail(String msg);
}
