package com.gi.androidutilities.util.storage;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space on external storage.
 */
public class StorageSpaceUtil {

	/** Units for convertSize: each is 1024 times the one before. */
	public static final int BYTES = 0;
	public static final int KILOBYTES = 1;
	public static final int MEGABYTES = 2;
	public static final int GIGABYTES = 3;

	private StorageSpaceUtil() {
	}

	/**
	 * Bytes available to the app on external storage.
	 */
	public static long getAvailableSpace() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	/**
	 * Converts a size in bytes to the given unit (0 bytes, 1 KB, 2 MB, 3 GB), rounding down; 2048
	 * bytes in unit 1 give 2.
	 */
	public static long convertSize(long bytes, int unit) {
		long size = bytes;
		for (int i = 0; i < unit; i++) {
			size /= 1024;
		}
		return size;
	}
}
