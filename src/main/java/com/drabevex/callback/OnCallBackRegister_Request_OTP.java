package com.drabevex.callback;

import com.drabevex.GetAll.DataProfile_Register_OTP;

/**
 * An OTP sent to the user's phone.
 */
public interface OnCallBackRegister_Request_OTP {
	void onSuccess(DataProfile_Register_OTP data);
	void onFail(String msg);
}
