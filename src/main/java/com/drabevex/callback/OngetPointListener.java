package com.drabevex.callback;

/**
 * Point balance of the signed-in user; a message on failure.
 */
public interface OngetPointListener {
	void onSuccess(String point);
	void onFailure(String msg);
}
