package com.drabevex.callback;

/**
 * Platform token of the signed-in user; a message on failure.
 */
public interface OngetTokenListener {
	void onSuccess(String token);
	void onFailure(String msg);
}
