/*
 * Describes one image download for ImageDownloadPool: the URL, target size and type go in, and the
 * resulting bitmap and listener come out.
 */
package com.dalribex.sdk.util;

import android.graphics.Bitmap;

/**
 * 一次图片下载：地址、目标宽高与处理方式，下载结果与回调。
 */
public class ImageDownloadItem {
	public String imageUrl;
	public int width;
	public int height;
	public int type;
	public Bitmap bitmap;
	private ImageDownloadListener listener;

	public ImageDownloadListener getListener() {
		return listener;
	}

	public void setListener(ImageDownloadListener listener) {
		this.listener = listener;
	}
}
