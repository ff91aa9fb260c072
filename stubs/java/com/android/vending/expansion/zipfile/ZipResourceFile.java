/*
 * Stand-in for Google's APK expansion zip library, not the real thing: reads the zip's entries,
 * their sizes and CRCs, and their contents with java.util.zip.
 */
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
	/**
	 * Unlike the library's ZipEntryRO, it keeps no data offset and offers no asset file
	 * descriptor, so contents are read only through getInputStream.
	 */
	public static final class ZipEntryRO {
		public final String mZipFileName;
		public final String mFileName;
		public final long mCRC32; // -1 when unknown
		public final long mCompressedLength;
		public final long mUncompressedLength;

		ZipEntryRO(String zipFileName, ZipEntry e) {
			mZipFileName = zipFileName;
			mFileName = e.getName();
			mCRC32 = e.getCrc();
			mCompressedLength = e.getCompressedSize();
			mUncompressedLength = e.getSize();
		}

		public String getZipFileName() {
			return mZipFileName;
		}
	}

	private final String mPath;
	private final ZipFile mZip;

	public ZipResourceFile(String zipFileName) throws IOException {
		mPath = zipFileName;
		mZip = new ZipFile(zipFileName);
	}

	public ZipEntryRO[] getAllEntries() {
		ArrayList<ZipEntryRO> list = new ArrayList<ZipEntryRO>();
		for (Enumeration<? extends ZipEntry> e = mZip.entries(); e.hasMoreElements();)
			list.add(new ZipEntryRO(mPath, e.nextElement()));
		return list.toArray(new ZipEntryRO[list.size()]);
	}

	public InputStream getInputStream(String assetPath) throws IOException {
		ZipEntry e = mZip.getEntry(assetPath);
		return e == null ? null : mZip.getInputStream(e);
	}
}
