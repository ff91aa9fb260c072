package com.drabevex.callback;

/**
 * Whether the saved token is still valid, checked once at start (TDP.validTokenOnStartOnly).
 */
public interface OnCallBackListenerisValidTokenStartOnly {
	void onCheckToken(boolean check);
}
