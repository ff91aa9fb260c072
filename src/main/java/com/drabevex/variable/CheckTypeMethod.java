package com.drabevex.variable;

/**
 * The register or forgot-password step that ApiRegisterAuthen continues once the time and IP lookups answer.
 */
public class CheckTypeMethod {
	public static final int check_type_Mobile_Activation_Register = 1;
	public static final int check_type_Mobile_Activation_Request = 2;
	public static final int check_type_Mobile_Activation_OTP = 3;
	public static final int check_type_Forgot_Password_Request = 4;
	public static final int check_type_Forgot_Password_Reset = 5;
	public static final int check_type_Forgot_Password_Reset_Checking = 6;
}
