package com.garrano.si.utils;

import android.os.AsyncTask;

import com.garrano.si.interfaces.Callback1;

import java.io.File;
import java.util.Locale;

/**
 * Adds up the size of a folder and everything in it in the background and hands the result, as
 * readable text such as "12.5 MB", to the callback on the main thread.
 */
public class StorageUtils {
    private final Callback1<String> mCallback;

    public StorageUtils(Callback1<String> callback) {
        mCallback = callback;
    }

    /**
     * A null path, as Schedule2Record.getFolderPath gives for a missing folder, counts as empty.
     */
    public void calculate(final String folderPath) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return toReadableSize(folderPath == null ? 0 : getSize(new File(folderPath)));
            }

            @Override
            protected void onPostExecute(String result) {
                mCallback.call(result);
            }
        }.execute();
    }

    private static long getSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * Whole bytes below 1 KB, otherwise one decimal in the largest unit that stays at least 1, e.g.
     * 1536 gives "1.5 KB".
     */
    private static String toReadableSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        double size = bytes;
        int unit = -1;
        while (size >= 1024 && unit < 4) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.1f %cB", size, "KMGTP".charAt(unit));
    }
}
