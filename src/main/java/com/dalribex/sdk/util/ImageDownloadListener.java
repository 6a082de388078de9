/*
 * Callback taking a bitmap, which may be null, and its URL.
 */
package com.dalribex.sdk.util;

import android.graphics.Bitmap;

public interface ImageDownloadListener {
	public void update(Bitmap bitmap,String imageUrl);
}
