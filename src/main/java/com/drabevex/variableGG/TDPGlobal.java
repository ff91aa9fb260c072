/*
 * Keeps a second, independent set of static session settings in its own package; although it
 * shares the class name and many field names with com.drabevex.variable.TDPGlobal, its fields are
 * separate, so setting TOKEN or UID here leaves that class unchanged.
 */
package com.drabevex.variableGG;

public class TDPGlobal {
	//Game Setting
	public final static String SCOPE = "Profile" ;
	public static java.lang.String USER_IP= null;
	public static java.lang.String APP_ID= null;
	public static java.lang.String SECRET_KEY= null;
	public static String  TOKEN  = null;
	public static java.lang.String transactionID= null;
	public static java.lang.String RefName= null;
	public static String  UID = "0";
	public static java.lang.String code= null;
	public final static int LITE_PROFILE  = 0;
	public final static int FULL_PROFILE = 0 ;
	public static String redirectURI= "http://auth.example/authenticate_v2/TheEnd.aspx";
	public static int CheckChanal = 0 ;
	public static boolean ckToken = false ; 
	public static int CheckBuyCoin = 0 ;

}
