package com.drabevex.callback;

/**
 * Called when the full-screen ad page is closed.
 */
public interface AdsButtonBack {
	void ButtonBack(String back);
}
