package com.drabevex.utility;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Small text files in the app's cache directory (app id, secret, token, UID ...).
 */
public class GetCacheDir {

	public GetCacheDir() {
	}

	public static void writeAllCachedText(Context context, String fileName, String text) {
		try {
			FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), fileName));
			out.write((text == null ? "" : text).getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The file's text, "" when it is missing. */
	public static String readAllCachedText(Context context, String fileName) {
		File file = new File(context.getCacheDir(), fileName);
		if (!file.exists()) {
			return "";
		}
		try {
			return ConnectAPI.read(new FileInputStream(file));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** Deletes everything in the cache directory (logout / clear token). */
	public static void trimCache(Context context) {
		File dir = context.getCacheDir();
		if (dir != null && dir.isDirectory()) {
			deleteContents(dir);
		}
	}

	private static void deleteContents(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			file.delete();
		}
	}
}
