/*
 * Stand-in for the Chartboost ad SDK's CBError (not the real library): the two error kinds the project names.
 */
package com.chartboost.sdk.Model;

public class CBError {
	public enum CBImpressionError { NO_AD_FOUND }

	public enum CBClickError {}
}
