package com.drabevex.callback;

/**
 * Whether the saved token is still valid, checked once after the given number of seconds (TDP.validTokenOnBecome).
 */
public interface OnCallBackListenerisValidTokenOnbeCome {
	void onCheckToken(boolean check);
}
