/*
 * Stand-in for Google's APK expansion downloader library, not the real thing:
 * expansion file names, paths and size checks, done for real.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Helpers {
	/** main.<versionCode>.<package>.obb, or patch.… */
	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	/** <external storage>/Android/obb/<package>/<fileName> */
	public static String generateSaveFileName(Context c, String fileName) {
		return Environment.getExternalStorageDirectory() + "/Android/obb/" + c.getPackageName() + File.separator + fileName;
	}

	public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
		File f = new File(generateSaveFileName(c, fileName));
		if (!f.exists())
			return false;
		if (f.length() == fileSize)
			return true;
		if (deleteFileOnMismatch)
			f.delete();
		return false;
	}
}
