/*
 * Finds a cache folder for downloaded images and reads image files into Bitmaps. The sized read
 * first measures the image, then decodes it with a power-of-two sample, then scales it to fit.
 */
package com.dalribex.sdk.util;

import java.io.File;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

/**
 * 文件工具。
 */
public class FileUtil {

	/** 图片下载目录（外部存储可用时在应用的外部缓存里，否则在内部缓存里），不存在时创建 */
	public static String getImageDownloadDir(Context context) {
		File base = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// getExternalCacheDir can still return null, and the check below then falls back to
			// internal storage.
			base = context.getExternalCacheDir();
		}
		if (base == null) {
			base = context.getCacheDir();
		}
		File dir = new File(base, "download" + File.separator + "cache_images");
		// The method returns null when the folder is missing and cannot be created.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return dir.getAbsolutePath();
	}

	/** 读出 SD 卡上的图片，不存在返回 null */
	public static Bitmap getBitmapFromSD(File file) {
		return ImageUtil.getBitmap(file);
	}

	/**
	 * 读出 SD 卡上的图片并按宽高处理：type 为 0 时原图，其他值时缩放到 width x height 之内（保持比例，
	 * 解码时先按比例抽样）。
	 */
	public static Bitmap getBitmapFromSD(File file, int type, int width, int height) {
		if (file == null || !file.exists()) {
			return null;
		}
		// A type of 0, or a non-positive width or height, returns the unscaled image.
		if (type == 0 || width <= 0 || height <= 0) {
			return getBitmapFromSD(file);
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, the decode only fills outWidth and outHeight and loads no
		// pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		int sample = 1;
		// The sample doubles while the halved image still covers the target. For 4000x3000 into
		// 1000x1000: sample 2 gives 2000x1500, and the loop stops because 750 < 1000.
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		// Fresh options clear inJustDecodeBounds, so this decode loads the pixels.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return ImageUtil.scaleImg(BitmapFactory.decodeFile(file.getAbsolutePath(), opts), width, height);
	}
}
