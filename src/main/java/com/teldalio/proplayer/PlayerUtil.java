package com.teldalio.proplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PlayerUtil {

    /**
     * The axis a swipe on the player moves along.
     */
    public enum SWIPE_MODE {
        X, Y
    }

    public enum SWIPE_STATUS {
        START, INPROGRESS, STOP
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The position as a whole percentage of the duration, e.g. 30000 of 120000 gives 25; 0 while
     * the duration is unknown.
     */
    public static int getProgressPercentageOfCurrentPosition(long positionMs, long durationMs) {
        return durationMs > 0 ? (int) (positionMs * 100 / durationMs) : 0;
    }
}
