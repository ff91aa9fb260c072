/*
 * Stand-in for the Kakao sign-in SDK, not the real thing: no KakaoTalk account service here.
 * The signed-in user's nickname is the one kept on this device, "" when nobody has signed in.
 */
package com.kakao.api;

import android.content.Context;

public class Kakao {
	public static String localUserNickName(Context context) {
		return context.getSharedPreferences("kakao", Context.MODE_PRIVATE).getString("nickname", "");
	}
}
