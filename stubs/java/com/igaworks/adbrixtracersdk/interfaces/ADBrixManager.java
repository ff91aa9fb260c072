/*
 * Stand-in for the ADBrix tracking SDK, not the real thing: no tracking server here, events are only logged.
 */
package com.igaworks.adbrixtracersdk.interfaces;

import android.util.Log;

public class ADBrixManager {
	public static void firstTimeExperience(String name) {
		Log.i("ADBrix", "firstTimeExperience(" + name + ")");
	}
}
