/*
 * Encrypts with AES-CBC and PKCS5 padding, using the MD5 of the key string's UTF-8 bytes as a
 * 128-bit key. encrypt puts a fresh random 16-byte IV before the ciphertext and Base64-encodes
 * both. decrypt takes the first 16 decoded bytes back as the IV. So the same text encrypts
 * differently each time, and decrypt expects exactly that layout.
 */
package com.drabevex.utility;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES round trip keyed by a string; the output is Base64 text (random IV first).
 */
public class Encrytor {

	private static SecretKeySpec key(String key) throws Exception {
		return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES");
	}

	public static String encrypt(String key, String cleartext) throws Exception {
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key(key), new IvParameterSpec(iv));
		byte[] data = cipher.doFinal(cleartext.getBytes("UTF-8"));
		// Example: 5 bytes of text pad to one 16-byte block, plus the 16-byte IV, giving 32 bytes,
		// which is 44 Base64 characters.
		byte[] all = new byte[iv.length + data.length];
		System.arraycopy(iv, 0, all, 0, iv.length);
		System.arraycopy(data, 0, all, iv.length, data.length);
		return Base64.encodeToString(all, Base64.NO_WRAP);
	}

	public static String decrypt(String key, String encrypted) throws Exception {
		byte[] all = Base64.decode(encrypted.trim(), Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key(key), new IvParameterSpec(all, 0, 16));
		// Input under 16 bytes throws; a wrong key usually fails the padding check with
		// BadPaddingException.
		return new String(cipher.doFinal(all, 16, all.length - 16), "UTF-8");
	}
}
