package com.drabevex.callback;

/**
 * Called when the user backs out of a login screen.
 */
public interface AuthenButtonBack {
	void ButtonBack(String back);
}
