// Stand-in for ly.count.android.sdk.Countly (Countly Android SDK 17.x): analytics. Each recorded
// event and each session start and stop is written as one log line (tag "Countly"); nothing is
// sent anywhere.
package ly.count.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Keeps one shared instance whose init only sets a flag; recordEvent logs even before init, unlike
 * Countly, which throws IllegalStateException when recordEvent comes before init.
 */
public class Countly {

    static final String TAG = "Countly";

    public static UserData userData = new UserData();

    private static final Countly INSTANCE = new Countly();

    private boolean initialized;

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    public synchronized Countly init(Context context, String serverURL, String appKey, String deviceID) {
        initialized = true;
        Log.i(TAG, "init server=" + serverURL + " appKey=" + appKey + " device=" + deviceID);
        return this;
    }

    public void changeDeviceId(String deviceID) {
        Log.i(TAG, "device " + deviceID);
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "start " + activity.getClass().getName());
    }

    public void onStop() {
        Log.i(TAG, "stop");
    }

    public void recordEvent(String key) {
        recordEvent(key, null, 1, 0, 0);
    }

    public void recordEvent(String key, Map<String, String> segmentation, int count) {
        recordEvent(key, segmentation, count, 0, 0);
    }

    public void recordEvent(String key, Map<String, String> segmentation, int count, double sum, double dur) {
        Log.i(TAG, "event " + key + " segmentation=" + segmentation + " count=" + count + " sum=" + sum + " dur=" + dur);
    }
}
