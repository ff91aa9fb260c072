package com.drabevex.callback;

/**
 * Whether the saved token is still valid.
 */
public interface OnCheckTokenListenerCallBlack {
	void onCheckToken(boolean check);
}
