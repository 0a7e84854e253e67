/*
 * Acts as the Volley ImageLoader cache, backed by a disk LRU store of PNG-compressed bitmaps keyed
 * by a hash of the image URL, and is exposed as a lazily created shared instance. init must run
 * first: it creates the 10 MiB disk cache, an ImageLoader that uses this object as its cache, and
 * an in-memory LRU sized in kilobytes. Before init, getBitmap and putBitmap throw
 * IllegalStateException and isExistFileAtUrl returns false.
 */
package com.garrano.si.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;
import com.garrano.api.datamanager.WebCMSDataManager;

import org.apache.commons.lang3.StringUtils;

public class ImageCacheManager implements ImageLoader.ImageCache {

    /**
     * This is the max heap in kilobytes, and one eighth of it becomes the memory cache budget;
     * e.g. a 256 MB heap gives 262144 KB and a 32768 KB cache.
     */
    final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    final int cacheSize = maxMemory / 8;
    private static final int DISK_IMAGECACHE_SIZE = 1024 * 1024 * 10;
    private static final Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    private static final int DISK_IMAGECACHE_QUALITY = 100; // PNG is lossless
    private static final String LOG_TAG = "ImageCacheManager";

    private DiskLruImageCache mDiskCache;
    private LruCache<String, Bitmap> mMemoryCache;
    private static ImageCacheManager mInstance;
    private ImageLoader mImageLoader;

    public ImageCacheManager() {

    }

    public static ImageCacheManager getInstance() {
        if (mInstance == null) {
            mInstance = new ImageCacheManager();
        }
        return mInstance;
    }

    public void init(Context context, String uniqueName) {

        mDiskCache = new DiskLruImageCache(context, uniqueName, DISK_IMAGECACHE_SIZE,
                DISK_IMAGECACHE_COMPRESS_FORMAT, DISK_IMAGECACHE_QUALITY);

        mImageLoader = new ImageLoader(WebCMSDataManager.getInstance().getRequestQueue(), this);

        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.

                int bitmapByteSize = bitmap.getByteCount();
                // Charges each bitmap by its byte count in whole kilobytes so the total matches
                // the kilobyte budget; integer division rounds a 1500-byte bitmap down to 1.
                return bitmapByteSize / 1024;
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        try {
            // A NullPointerException here, as when init has not run and the disk cache is null, is
            // reported as IllegalStateException.
            return mDiskCache.getBitmap(createKey(url));
        } catch (NullPointerException e) {
            throw new IllegalStateException("Disk Cache Not initialized");
        }
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        try {
            mDiskCache.put(createKey(url), bitmap);
        } catch (NullPointerException e) {
            throw new IllegalStateException("Disk Cache Not initialized");
        }
    }

    public void getImage(String url, ImageLoader.ImageListener listener) {
        mImageLoader.get(url, listener);
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    // Creates a unique cache key based on a url value
    private String createKey(String url) {
        int start = StringUtils.indexOfIgnoreCase(url, "http:");
        if (start >= 0)
            url = StringUtils.substring(url, start);
        String key = String.valueOf(url.hashCode());
        Log.d(LOG_TAG, "[createKey] " + key + " " + url);
        return key;
    }

    public boolean isExistFileAtUrl(String url) {

        if (mDiskCache == null)
            return false;

        String key = createKey(url);

        boolean isExist = mDiskCache.containsKey(key);

        Log.d(LOG_TAG, "[isExistFileAtUrl] " + isExist + " url:" + url);
        return isExist;
    }
}
