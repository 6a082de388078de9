/*
 * Shows images in ImageViews, first from ImageCache under a key built from URL, width, height and
 * type, otherwise by handing an ImageDownloadItem to the shared ImageDownloadPool. Before any work
 * the view's tag is set to the URL, and the listener given to the item touches the view only while
 * the reported URL still equals that tag, so a reused view is not overwritten by an older request.
 * The loading view, loading, error and empty drawables are optional and set beforehand; the
 * optional ImageDownloadListener is told about bitmaps that get shown.
 */
package com.dalribex.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalribex.sdk.config.AppConfig;

/**
 *
 * 图片下载器
 *
 */
public class ImageDownloader{
    private static String TAG = "AbImageDownloader";
    /** 开发测试用. */
    private final static boolean D = AppConfig.DEBUG;
    
    private Context mContext = null;
    /**
     * Zero unless set; copied into each item and part of the cache key.
     */
    private int width;
    private int height;
    /**
     * Defaults to 2 and is passed unchanged into each item and the cache key.
     */
    private int type = 2;
    /** 异步下载线程池*/
    private ImageDownloadPool mAbImageDownloadPool = null;
    /** 下载显示过程中的图片. */
    private Drawable loadingImage;
    /** 下载显示过程中的View. */
    private View loadingView;
    /** 错误的图片. */
    private Drawable errorImage;
    /** 空的图片. */
    private Drawable noImage;
    /** 图片显示结果的回调 */
    private ImageDownloadListener listener = null; 
    /**上次回收的时间*/
	private static long lastGcTime = 0;
   
	public ImageDownloader(Context context) {
       this.mContext = context;
       this.mAbImageDownloadPool = ImageDownloadPool.getInstance();
    }
	
	public ImageDownloader(Context context ,ImageDownloadListener l) {
	       this.mContext = context;
	       this.mAbImageDownloadPool = ImageDownloadPool.getInstance();
	       this.listener = l;
	    }
    
    /**
     * 把url做为TAG
     * @param imageView
     * @param imageUrl
     */
    public void display(final ImageView imageView, String imageUrl) {
    	LogUtil.d("casvv", "display-url-"+imageUrl);
        // Empty URL: nothing is downloaded; with a noImage set, the tag becomes this URL, so
        // callbacks for earlier URLs no longer match, and noImage is shown.
        if(StringUtil.isEmpty(imageUrl)){
            if(noImage != null){
                imageView.setTag(imageUrl);
                if(loadingView != null){
                    loadingView.setVisibility(View.INVISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                }
                if(listener!=null) listener.update(null, imageUrl);
                imageView.setImageDrawable(noImage);
            }
            return;
        }
        
        final ImageDownloadItem item = new ImageDownloadItem();
        item.width = width;
        item.height = height;
        item.type = this.type;
        item.imageUrl = imageUrl;
        // The key comes from the URL plus the current width, height and type; a null bitmap here
        // selects the download branch.
        String cacheKey = ImageCache.getCacheKey(item.imageUrl, item.width, item.height, item.type);
        item.bitmap = ImageCache.getBitmap(cacheKey);
        final String tag = item.imageUrl;
        // The tag records which URL the view wants now; the download callback compares against it
        // before touching the view.
        imageView.setTag(tag);
        //最后都使用ImageCache的图片，这样不会有太多强引用关系
        if(item.bitmap==null){
        	 //显示图片的配置
            if(loadingView != null){
                loadingView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.INVISIBLE);
            }else if(loadingImage != null){
                imageView.setImageDrawable(loadingImage);
            }
            item.setListener(new ImageDownloadListener() {
				@Override
				public void update(final Bitmap bitmap, final String url) {
					// A result for a URL the view no longer carries leaves the view alone.
					if(loadingView != null&&url.equals(imageView.getTag())){
						loadingView.setVisibility(View.INVISIBLE);
						imageView.setVisibility(View.VISIBLE);
					} 
					
					// The bitmap is shown only if item.bitmap is also set and the bitmap is not
					// recycled.
					if(bitmap != null&&url.equals(imageView.getTag())){	
		            	if(listener!=null&&item.bitmap!=null&&!bitmap.isRecycled()) listener.update(bitmap, url);
	    	            if(item.bitmap!=null&&!bitmap.isRecycled()){
	    	            	LogUtil.d("casvv", "success-"+url);
	        	            imageView.setImageBitmap(bitmap);
	    	            }
	    	        }else if(errorImage != null&&url.equals(imageView.getTag()) ){
	    	        	if(listener!=null&&bitmap!=null&&!bitmap.isRecycled()) listener.update(bitmap, url);
	    	        	imageView.setImageDrawable(errorImage);
	    	        }
				}
	            });
            // The item, carrying the listener above, is handed to the shared pool.
            mAbImageDownloadPool.execute(item);
        }else{
        	// Cache hit: the loading view is hidden and the cached bitmap shown at once unless
        	// recycled.
        	if(loadingView != null){
                loadingView.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.VISIBLE);
            }
        	if(item.bitmap!=null&&!item.bitmap.isRecycled()){
        		imageView.setImageBitmap(item.bitmap);
        	}
        	if(listener!=null&&item.bitmap!=null&&!item.bitmap.isRecycled()) listener.update(item.bitmap, imageUrl);
        }
    }

    /**
     * 下载显示过程中的图片
     * @param resID
     */
    public void setLoadingImage(int resID) {
    	// Resource id 0 clears the loading image rather than looking up a resource.
    	if (resID==0){
    		loadingImage = null;
    	}
    	else {
    		loadingImage = mContext.getResources().getDrawable(resID);
    	}
    }

    /**
     * 下载显示过程中的view
     * @param view
     */
    public void setLoadingView(View view) {
        // While set, downloads toggle visibility between this view and the image view instead of
        // using loadingImage.
        this.loadingView = view;
    }

    /**
     * 错误的图片
     * @param resID
     */
    public void setErrorImage(int resID) {
        // Shown when a download for the current URL yields a null bitmap.
        this.errorImage = mContext.getResources().getDrawable(resID);
    }

    /**
     * 空的图片
     * @param resID
     */
    public void setNoImage(int resID) {
        // Shown when StringUtil.isEmpty reports the URL empty; without it those calls leave the
        // view unchanged.
        this.noImage = mContext.getResources().getDrawable(resID);
    }


    public int getWidth() {
		return width;
	}

	/**
	 * Affects later display calls only, since each call copies it into a new item.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	
}
