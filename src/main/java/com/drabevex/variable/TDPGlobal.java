/*
 * Holds static settings and session values shared across the process; every field is static, so a
 * value written by one class is seen by every other. AdmobBanner reads UID, APP_ID and SECRET_KEY
 * from here to build and hash its link parameter.
 */
package com.drabevex.variable;

import android.app.ProgressDialog;
import android.content.Context;

public class TDPGlobal {
	//Game Setting
	public final static String SCOPE = "Profile" ;
	public static java.lang.String USER_IP= null;
	public static java.lang.String APP_ID= null;
	public static java.lang.String SECRET_KEY= null;
	public static String  TOKEN  = null;
	public static java.lang.String transactionID= null;
	public static java.lang.String RefName= null;
	/**
	 * UID starts as the text "0" rather than null.
	 */
	public static String  UID = "0";
	public static java.lang.String code= null;
	/**
	 * The two profile constants differ: 0 marks the lite profile and 1 the full one.
	 */
	public final static int LITE_PROFILE  = 0;
	public final static int FULL_PROFILE = 1 ;
	public static String redirectURI= "http://auth.example/authenticate_v2/TheEnd.aspx";
	public static String redirectURI2= "http://auth.example/Authenticate_V3/TheEnd.aspx";
	public static int CheckChanal = 0 ;
	public static int ChekIP = 0 ;
	public static ProgressDialog dialog = null;
	public static String saveToken = null;
	public static String saveUID = null;
	public static Context checkauthen = null ;
	public static String appIDChartBoot = null;
	public static String appSECRET_KEYChartBoot = null;
	public static String MULTILANG_API_RESPONSE_2_LETTERS = "en";
	public static Boolean TOKEN_SAVED = false;
	public static int RENEW_TOKEN_PERCENTAGE = 20;
	
	

}
