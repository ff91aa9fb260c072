package com.drabevex.callback;

import com.drabevex.GetAll.DataForgotPassRequest;

/**
 * A forgot-password request, with the OTP sent.
 */
public interface OnCallBackForgot_Password_Request {
	void onSuccess(DataForgotPassRequest data);
	void onFail(String msg);
}
