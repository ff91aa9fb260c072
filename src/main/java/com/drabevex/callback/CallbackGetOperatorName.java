package com.drabevex.callback;

/**
 * Mobile operator of the device's network: its name; a message on failure.
 */
public interface CallbackGetOperatorName {
	void onSuccess(String operatorName);
	void onFailure(String msg);
}
