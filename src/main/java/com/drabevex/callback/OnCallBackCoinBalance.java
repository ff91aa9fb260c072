package com.drabevex.callback;

/**
 * Coin balance of the signed-in user; a message on failure.
 */
public interface OnCallBackCoinBalance {
	void onSuccess(String coinBalance);
	void onFailure(String msg);
}
