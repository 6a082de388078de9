/*
 * Empties app storage directories through one recursive helper, deleteFilesByDirectory, which
 * removes the contents but keeps the top directory. Failed deletions are ignored.
 */
package com.dalribex.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除本应用的缓存和文件
 */
public class DataCleanManger {

	/** 清除内部缓存 /data/data/包名/cache */
	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	/** 清除外部缓存 /sdcard/Android/data/包名/cache */
	public static void cleanExternalCache(Context context) {
		// The external cache is cleaned only when external storage is mounted, and the helper
		// handles a null directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
	}

	/** 清除 /data/data/包名/files */
	public static void cleanFiles(Context context) {
		deleteFilesByDirectory(context.getFilesDir());
	}

	/** 清除指定目录下的文件 */
	public static void cleanCustomCache(String filePath) {
		if (filePath != null) {
			deleteFilesByDirectory(new File(filePath));
		}
	}

	/** 删除目录下的所有文件和子目录，目录本身保留 */
	private static void deleteFilesByDirectory(File directory) {
		if (directory == null || !directory.isDirectory()) {
			return;
		}
		File[] files = directory.listFiles();
		// listFiles returns null on an I/O error.
		if (files == null) {
			return;
		}
		for (File item : files) {
			if (item.isDirectory()) {
				// Subdirectories are emptied first because File.delete fails on a directory that
				// is not empty.
				deleteFilesByDirectory(item);
			}
			item.delete();
		}
	}
}
