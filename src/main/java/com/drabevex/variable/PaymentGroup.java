package com.drabevex.variable;

/**
 * The payment channels that the buy-coin page shows.
 */
public enum PaymentGroup {
	All, ScratchCard, MobileCharging, FreePoint
}
