/*
 * An LRU cache of bitmaps by string key whose limit is in bytes, because each entry is weighed by
 * its bitmap's byte count instead of counting as one.
 */
package com.lantemex;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

class BitmapMemoryCache extends LruCache<String, Bitmap> {

    final ImageLoader imageLoader;

    BitmapMemoryCache(ImageLoader imageLoader, int maxSize) {
        super(maxSize);
        this.imageLoader = imageLoader;
    }

    @SuppressLint("NewApi")
    protected int getBitmapSize(String key, Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= 12) {
            return bitmap.getByteCount();
        } else {
            // Before API level 12 getByteCount is not available, so the size is row bytes times
            // height.
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return getBitmapSize(key, value);
    }
}
