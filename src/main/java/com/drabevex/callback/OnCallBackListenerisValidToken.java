package com.drabevex.callback;

/**
 * Whether the saved token is still valid (TDP.isValidToken).
 */
public interface OnCallBackListenerisValidToken {
	void onCheckToken(boolean check);
}
