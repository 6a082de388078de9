/*
 * Fades an image view from transparent to opaque over 300 milliseconds once its bitmap load
 * completes; a failed load gets no animation.
 */
package com.dalribex.task;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.dalribex.xutils.bitmap.callback.BitmapLoadCallBack;

/**
 * 列表图片加载完成后淡入显示
 */
public class CustomBitmapLoadCallBack extends BitmapLoadCallBack<ImageView> {

	@Override
	public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap) {
		AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(300);
		container.startAnimation(fadeIn);
	}

	@Override
	public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
	}
}
