/*
 * Callback receiving a token string on success or a message on failure.
 */
package com.drabevex.callback;

public interface OnCallBackPassAuthen_Token {
public void onFailure(String msg);
public void onSuccess(String token);
}
