package com.drabevex.callback;

/**
 * Mobile charging result: the server's JSON, or a message.
 */
public interface OnMobileChargingListener {
	void onAuthenSuccess(String mJson);
	void onAuthenFail(String msgError);
}
