/*
 * Inflates image views from layout resources and starts an asynchronous load of a URL into them
 * through the app's shared image loader. Both factory methods share one options object. It sets
 * disk and memory caching and one placeholder drawable for loading, failure and an empty URI. It
 * also sets in-sample scaling and RGB_565 bitmaps.
 */
package com.dalribex.view.cycleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalribex.R;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 图片工厂类 
 */
public class ViewFactory {

	
	/**
	 * RGB_565 uses two bytes per pixel instead of four, at the cost of transparency.
	 */
	private static DisplayImageOptions options=new DisplayImageOptions.Builder()
		.cacheOnDisk(true).cacheInMemory(true)
		.showImageForEmptyUri(R.drawable.nav_logo_xx)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.showImageOnFail(R.drawable.nav_logo_xx)
		.showImageOnLoading(R.drawable.nav_logo_xx)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	/**
	 * 获取ImageView视图的同时加载显示url
	 */
	public static ImageView getImageView( Context context, String url) {
		// Inflating with a null root leaves the view without a parent or parent-derived layout
		// params, so the caller must attach it.
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(
				R.layout.view_banner, null);
		imageView.setScaleType( ImageView.ScaleType.CENTER_CROP );
		// With an empty URL no load starts and the view keeps what the layout gives it, so the
		// empty-URI placeholder is never reached from here.
		if(!StringUtil.isEmpty(url)){
			AppContext.getInstance().getImageLoader().displayImage(url, imageView, options);
		}
		return imageView;
	}
	
	
	public static RoundImageView getRoundImageView( Context context, String url) {
		
		RoundImageView imageView = null;
		LayoutInflater _inflater = LayoutInflater.from(context);
		if (imageView != null) {
		       ((ViewGroup) imageView.getParent()).removeView(imageView);
		}
		// Same pattern with the round layout; its root must be a RoundImageView or the cast
		// throws.
		imageView =(RoundImageView) _inflater.inflate(
				R.layout.view_round, null);
		if(!StringUtil.isEmpty(url)){
			AppContext.getInstance().getImageLoader().displayImage(url, imageView, options);
		}
		return imageView;
	}
	
}
