package com.dalribex.bitmap;

import android.content.Context;

import com.dalribex.sdk.imageloader.ImageLoaderProxy;

/**
 * The image loader with its memory and disk caches: creating one makes sure that it is set up
 * for the application before pictures are loaded.
 */
public class CacheImageLoader {

	public CacheImageLoader(Context context) {
		ImageLoaderProxy.init(context);
	}
}
