package com.drabevex.variable;

import android.content.Context;

/**
 * Which screen is showing: flags the screens set and read back.
 */
public class DetechClass {
	public static int ClassRegis = 0;
	public static int ClassRegis_OTP = 0;
	public static int ClassEditProfile = 0;
	public static int ClearToken = 0;
	public static int ClassChangePass = 0;
	public static int ClassPassAuthen = 0;
	public static Context classVideoView = null;
	public static Context classVideoView_open = null;
	public static Context classVideoView_open_back = null;
	public static Context classUpDate = null;
}
