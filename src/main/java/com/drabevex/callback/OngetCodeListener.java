package com.drabevex.callback;

/**
 * The app code that a sign-in gave; a message on failure.
 */
public interface OngetCodeListener {
	void onSuccess(String code);
	void onFailure(String msg);
}
