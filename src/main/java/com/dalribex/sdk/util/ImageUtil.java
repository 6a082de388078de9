/*
 * Loads bitmaps from files and shrinks bitmaps to fit inside a box, never enlarging them.
 */
package com.dalribex.sdk.util;

import java.io.File;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片处理。
 */
public class ImageUtil {

	/** 读出文件里的图片，不存在或读不了返回 null */
	public static Bitmap getBitmap(File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/** 缩放到 width x height 之内，保持比例；宽高不大于 0 时原样返回 */
	public static Bitmap scaleImg(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		// The smaller ratio makes the whole image fit; e.g. 400x200 into 100x100 gives min(0.25,
		// 0.5) = 0.25.
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		// Continuing the example, 400*0.25 = 100 and 200*0.25 = 50; the floor of 1 keeps a very
		// thin image from rounding to zero pixels.
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}
}
