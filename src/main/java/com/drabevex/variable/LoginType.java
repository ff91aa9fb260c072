package com.drabevex.variable;

/**
 * How TDP.authen signs in: as a guest of this device, or with a user name and password.
 */
public enum LoginType {
	Guest, GGPassport
}
