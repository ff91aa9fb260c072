package com.drabevex.callback;

import com.drabevex.GetAll.DataForgotPassRequestChecking;

/**
 * The state of a pending forgot-password request.
 */
public interface OnCallBackForgot_Password_Request_Checking {
	void onSuccess(DataForgotPassRequestChecking data);
	void onFail(String msg);
}
