/*
 * Volley's ImageLoader reads and writes this cache by request URL. The LruCache evicts the least
 * recently used bitmaps once their summed kilobyte sizes exceed the limit.
 */
package com.garrano.si.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * In-memory bitmap cache for Volley's ImageLoader. The size limit is in kilobytes.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public LruBitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // A 1000×1000 ARGB_8888 bitmap holds 4,000,000 bytes and counts as 3906. Anything under
        // 1024 bytes counts as 0.
        return value.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
