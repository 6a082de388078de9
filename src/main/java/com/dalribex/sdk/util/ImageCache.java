/*
 * Process-wide LRU of Bitmaps sized in bytes, holding up to an eighth of the maximum heap. Keys
 * combine the url, size and type, so one image at different sizes is cached separately.
 */
package com.dalribex.sdk.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 下载图片的内存缓存，键由地址、宽高与处理方式组成。
 */
public class ImageCache {
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// An entry is counted as its pixel bytes, row bytes times height.
			return value.getRowBytes() * value.getHeight();
		}
	};

	public static String getCacheKey(String url, int width, int height, int type) {
		// Example: "u", 100, 80, 1 gives "u#W100#H80#T1".
		return url + "#W" + width + "#H" + height + "#T" + type;
	}

	public static Bitmap getBitmap(String key) {
		Bitmap bitmap = CACHE.get(key);
		// A recycled Bitmap is dropped and reported as a miss, so callers never get an unusable
		// image.
		if (bitmap != null && bitmap.isRecycled()) {
			CACHE.remove(key);
			return null;
		}
		return bitmap;
	}

	public static void addBitmap(String key, Bitmap bitmap) {
		// Null keys or bitmaps are skipped, because LruCache.put rejects nulls.
		if (key != null && bitmap != null) {
			CACHE.put(key, bitmap);
		}
	}

	/** 清空缓存 */
	public static void clearBitmap() {
		CACHE.evictAll();
	}
}
