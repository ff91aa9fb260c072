package com.drabevex.callback;

/**
 * Coin deduction: the server's result (JSON) on success; a message on failure.
 */
public interface OnCallBackDeductCoin {
	void onSuccess(String result);
	void onFailure(String msg);
}
