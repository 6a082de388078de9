// Replaces AndBase's AbFileCache (no in-house twin under com.dalribex.sdk; stubs/, see README):
// the images kept on disk are those of the served universal-image-loader.
package com.ab.bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;

public class AbFileCache {
    /** Deletes every image file kept on disk. */
    public static void removeAllFileFromCache() {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.clearDiskCache();
        }
    }
}
