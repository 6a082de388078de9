// Replaces AndBase's AbImageCache (no in-house twin under com.dalribex.sdk; stubs/, see README):
// the images kept in memory are those of the served universal-image-loader.
package com.ab.bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;

public class AbImageCache {
    /** Drops every image kept in memory. */
    public static void clearBitmap() {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.clearMemoryCache();
        }
    }
}
