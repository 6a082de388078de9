/*
 * Runs image downloads through universal-image-loader's global loader, passing the item's width
 * and height as the target size when both are positive. On success the bitmap is shrunk when
 * item.type is nonzero, stored on the item and in ImageCache, then passed to the item's listener.
 * On failure the item's bitmap is cleared and the listener still fires, with null. The singleton
 * keeps no state of its own, because each item carries its own result.
 */
package com.dalribex.sdk.util;

import android.graphics.Bitmap;
import android.view.View;

import com.dalribex.sdk.BaseApplication;
import com.dalribex.sdk.imageloader.ImageLoaderProxy;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片下载池：下载交给 universal-image-loader，结果按宽高与处理方式处理后放进 ImageCache，
 * 在主线程回调 item 的监听器（失败时 bitmap 为 null）。
 */
public class ImageDownloadPool {
	private static ImageDownloadPool instance;

	private ImageDownloadPool() {
	}

	public static synchronized ImageDownloadPool getInstance() {
		if (instance == null) {
			instance = new ImageDownloadPool();
		}
		return instance;
	}

	public void execute(final ImageDownloadItem item) {
		// Called before every load so the loader proxy is set up with the application context
		// before its options are read.
		ImageLoaderProxy.init(BaseApplication.getApplicationInstance());
		// A null size leaves the target size to the loader; e.g. width 200 with height 0 sends
		// null.
		ImageSize size = item.width > 0 && item.height > 0 ? new ImageSize(item.width, item.height) : null;
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(item.imageUrl, size,
				ImageLoaderProxy.getInstance().getLoadOptions(), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						Bitmap bitmap = loadedImage;
						// Type 0 keeps the decoded bitmap as it is; any other type shrinks it to
						// fit width x height.
						if (item.type != 0) {
							bitmap = ImageUtil.scaleImg(loadedImage, item.width, item.height);
						}
						item.bitmap = bitmap;
						// The key is built from URL, size and type together, not from the URL
						// alone.
						ImageCache.addBitmap(ImageCache.getCacheKey(item.imageUrl, item.width, item.height, item.type),
								bitmap);
						notifyItem(item);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// Clearing the field stops a bitmap from an earlier run of the same item
						// being reported as this result.
						item.bitmap = null;
						notifyItem(item);
					}
				});
	}

	/**
	 * The listener is optional; without one the result is only kept on the item, and in the cache
	 * on success.
	 */
	private static void notifyItem(ImageDownloadItem item) {
		if (item.getListener() != null) {
			item.getListener().update(item.bitmap, item.imageUrl);
		}
	}
}
