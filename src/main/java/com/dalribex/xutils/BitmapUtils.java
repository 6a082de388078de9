package com.dalribex.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dalribex.xutils.bitmap.callback.BitmapLoadCallBack;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * 网络图片加载到 ImageView（内存和磁盘缓存），由 universal-image-loader 完成加载。
 * 加载中和加载失败时显示的图片、解码格式由 configDefault* 设置，对之后的 display 生效。
 */
public class BitmapUtils {

	private int loadingImage;
	private int loadFailedImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	/**
	 * @param diskCachePath          磁盘缓存目录
	 * @param memoryCacheSizePercent 内存缓存占可用内存的比例，例如 0.6
	 */
	public BitmapUtils(Context context, String diskCachePath, float memoryCacheSizePercent) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.memoryCacheSizePercentage(Math.max(1, Math.min(99, (int) (memoryCacheSizePercent * 100))));
			if (diskCachePath != null) {
				builder.diskCache(new UnlimitedDiskCache(new File(diskCachePath)));
			}
			loader.init(builder.build());
		}
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	public void display(ImageView container, String uri) {
		display(container, uri, null);
	}

	public void display(final ImageView container, String uri, final BitmapLoadCallBack<ImageView> callBack) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingImage)
				.showImageForEmptyUri(loadFailedImage)
				.showImageOnFail(loadFailedImage)
				.bitmapConfig(bitmapConfig)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(uri, container, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (callBack != null) {
					callBack.onLoadCompleted(container, imageUri, loadedImage);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (callBack != null) {
					callBack.onLoadFailed(container, imageUri, container.getDrawable());
				}
			}
		});
	}

	/** 暂停加载（列表滑动时） */
	public void pauseTasks() {
		ImageLoader.getInstance().pause();
	}

	/** 恢复加载 */
	public void resumeTasks() {
		ImageLoader.getInstance().resume();
	}
}
