package com.drabevex.HappyHappyBread.kakao.common;

/**
 * Kakao app settings. The game reads CLIENT_ID as its Kakao party id.
 */
public class C {
	// Placeholder: the app's real Kakao client id is not in the project.
	public static final String CLIENT_ID = "KAKAO_CLIENT_ID_PLACEHOLDER";
}
