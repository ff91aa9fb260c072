package com.drabevex.callback;

import com.drabevex.GetAll.DataProfile_Register;

/**
 * The account a register request created.
 */
public interface OnCallBackRegister_Mobile_Activation_Register {
	void onSuccess(DataProfile_Register data);
	void onFail(String msg);
}
