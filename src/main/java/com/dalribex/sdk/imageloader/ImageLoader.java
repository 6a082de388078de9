/*
 * Keeps one lazily created BitmapUtils for the app, built on the image download directory and
 * allowed 0.6 of memory for its cache.
 */
package com.dalribex.sdk.imageloader;

import android.content.Context;

import com.dalribex.sdk.util.FileUtil;
import com.dalribex.xutils.BitmapUtils;

//  @description 图片加载器
//
public class ImageLoader {

    private static BitmapUtils bitmapUtils;
    private static Object obj = new Object();
    private static float bili = 0.6f; // 设置缓存所占内存的比例

    private ImageLoader() {
    }

    @Deprecated
    public static BitmapUtils getInstance(
            Context appContext) {
        // Only the first call's context is used; later calls get the same instance whatever
        // context they pass.
        if (bitmapUtils == null) {
            synchronized (obj) {
                if (bitmapUtils == null) {
                    bitmapUtils = new BitmapUtils(appContext, FileUtil.getImageDownloadDir(appContext), bili);
                }
            }
        }
        return bitmapUtils;
    }
}
