package com.drabevex.callback;

/**
 * Forced expiry of the token (logout): the server's result; a message on failure.
 */
public interface ExpireResult {
	void onSuccess(String result);
	void onFailure(String msg);
}
