/*
 * Images are stored as one file per key. put writes the compressed file and then trims the folder.
 * getBitmap refreshes the file's modification time, and trimToSize uses that time as its eviction
 * order, oldest first. All public methods synchronize on the instance.
 */
package com.garrano.si.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Bitmap cache on disk, one compressed file per key in a folder of the app's cache directory. When
 * the folder grows past its size limit, the least recently used files are deleted first.
 */
public class DiskLruImageCache {
    private static final String LOG_TAG = "DiskLruImageCache";

    private final File mCacheDir;
    private final long mMaxSize;
    private final Bitmap.CompressFormat mCompressFormat;
    private final int mCompressQuality;

    public DiskLruImageCache(Context context, String uniqueName, int diskCacheSize,
                             Bitmap.CompressFormat compressFormat, int quality) {
        // The folder sits inside the app's cache directory. mkdirs has no effect when the folder
        // already exists.
        mCacheDir = new File(context.getCacheDir().getPath() + File.separator + uniqueName);
        mCacheDir.mkdirs();
        // The limit is in bytes and is compared against the summed lengths of the files.
        mMaxSize = diskCacheSize;
        mCompressFormat = compressFormat;
        mCompressQuality = quality;
    }

    public synchronized void put(String key, Bitmap data) {
        OutputStream out = null;
        try {
            // The key is used directly as the file name, so a repeated key overwrites the earlier
            // file.
            out = new BufferedOutputStream(new FileOutputStream(getFile(key)));
            data.compress(mCompressFormat, mCompressQuality, out);
        } catch (IOException e) {
            Log.e(LOG_TAG, "[put] " + key + " " + e);
        } finally {
            close(out);
        }
        // Trimming runs after the write, so the new file counts toward the total. Because it
        // carries the newest time, it is removed last.
        trimToSize();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public synchronized Bitmap getBitmap(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        // Reading counts as use, so the file moves to the end of the eviction order.
        file.setLastModified(System.currentTimeMillis());
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // BitmapFactory returns null for data it cannot decode.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e(LOG_TAG, "[getBitmap] " + key + " " + e);
            return null;
        } finally {
            close(in);
        }
    }

    public synchronized boolean containsKey(String key) {
        return getFile(key).exists();
    }

    private File getFile(String key) {
        return new File(mCacheDir, key);
    }

    private void trimToSize() {
        File[] files = mCacheDir.listFiles();
        // listFiles gives null when the folder is missing or unreadable. Nothing is trimmed then.
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return Long.compare(f1.lastModified(), f2.lastModified());
            }
        });
        // Take a limit of 100 and files of 40 (oldest), 50 and 30 bytes, for a total of 120. The
        // 40-byte file is deleted, the total drops to 80, and the loop stops.
        for (int i = 0; i < files.length && size > mMaxSize; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    private static void close(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            Log.e(LOG_TAG, "[close] " + e);
        }
    }
}
