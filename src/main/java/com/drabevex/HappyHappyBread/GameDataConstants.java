/*
 * Static constants only: an integer provider id, a configuration label and a Base64 public-key
 * string. There is no logic, so the values change only by editing them here.
 */
package com.drabevex.HappyHappyBread;

public class GameDataConstants
{
	public static final int		HANGAME_ID_PROVIDER	 	= 1;
	
	public static final String	CONFIGINFO	= "google";
	
	public static final String BASE64_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmPhGfHYqG5mf2AIQlRvBaDKXCwquXBeVc1JFe8/nGKdeh70+Ed/fQjv1A3DfR1nulNNDJk5CGobiafZV6SdspSU3hvLvLR4nl5zRTb8HZHTno5XnlRGYNtu1Dd11IyFlZKOvnhMPAEg3rvwow72ejvFh2+1tTFpa+c0wBoKzAxCou7a3x7Hl0Kru4pe5sLlxNovNYsj+jbvfEwAXDd+WLZKAcJQOPWppmsD3eF9vezULN8jEf+7cNnh5NSKEyjBsXXPZhnR9ZHAH/aXQTgcjAgpEw4lzpS7PN4INY9epejvlrrzrDURQ7bhdh2cld8owIe5N3KniMF9ah5L4KDwNGQIDAQAB";
}
