package com.drabevex.classsetget;

/**
 * Reply of a password change (CallBackChangePassWord.onSuccess); its screen reads nothing from it.
 */
public class ChangePassWord {
}
