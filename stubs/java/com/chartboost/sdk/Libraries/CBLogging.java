/*
 * Stand-in for the Chartboost ad SDK's CBLogging (not the real library): only the level the project names.
 */
package com.chartboost.sdk.Libraries;

public class CBLogging {
	public enum Level { ALL }
}
