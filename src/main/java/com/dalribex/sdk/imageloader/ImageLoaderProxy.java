/*
 * Front for universal-image-loader's shared ImageLoader. Every display call first makes sure the
 * loader is set up with its default configuration, so callers need not call init themselves.
 * Display options are either the caller's own or ones built from the static default drawable, and
 * getLoadOptions serves downloads that are not shown.
 */
package com.dalribex.sdk.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载：交给 universal-image-loader，首次使用时以默认配置初始化它。
 */
public class ImageLoaderProxy {
	private static ImageLoaderProxy instance;
	/** 加载中、失败和地址为空时显示的默认图 */
	private static Drawable defaultImg;

	private ImageLoaderProxy() {
	}

	/**
	 * The instance holds no state of its own, because the default drawable is static.
	 */
	public static synchronized ImageLoaderProxy getInstance() {
		if (instance == null) {
			instance = new ImageLoaderProxy();
		}
		return instance;
	}

	/** 以应用 Context 初始化 universal-image-loader（只做一次） */
	public static synchronized void init(Context context) {
		// The isInited check makes repeated calls harmless. The application context is used so the
		// loader does not keep an Activity alive.
		if (context != null && !ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public static void setDefautImg(Drawable drawable) {
		defaultImg = drawable;
	}

	public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
		// Init uses the view's context, so the first image shown sets up the loader.
		init(imageView.getContext());
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/** 以 universal-image-loader 的默认配置显示 */
	public void displayImage(String url, ImageView imageView) {
		init(imageView.getContext());
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	/** 以默认图作占位与失败图显示 */
	public void displayImageWithDefaultOption(String url, ImageView imageView) {
		displayImage(url, imageView, getDefaultOptions());
	}

	private DisplayImageOptions getDefaultOptions() {
		// defaultImg is read when the options are built, so setDefautImg must run before the first
		// call to take effect. New options are built on every call and cache both in memory and on
		// disk.
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultImg).showImageOnFail(defaultImg)
				.showImageForEmptyUri(defaultImg).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/** 只下载不显示时用的配置 */
	public DisplayImageOptions getLoadOptions() {
		// These options cache on disk only, with no memory cache and no placeholder images.
		return new DisplayImageOptions.Builder().cacheOnDisk(true).build();
	}
}
