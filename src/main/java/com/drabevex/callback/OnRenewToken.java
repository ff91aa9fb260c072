/*
 * Single-method callback receiving a token string; it defines no failure method.
 */
package com.drabevex.callback;

public interface OnRenewToken {
public void onSuccess(String token);
}
