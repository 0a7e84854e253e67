// Stand-in for ly.count.android.sdk.UserData (Countly Android SDK 17.x): the user's profile
// fields, written as a log line (tag "Countly") when saved.
package ly.count.android.sdk;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class UserData {

    private final Map<String, String> predefined = new HashMap<>();
    private final Map<String, String> custom = new HashMap<>();

    public synchronized void setUserData(Map<String, String> predefined, Map<String, String> custom) {
        this.predefined.putAll(predefined);
        if (custom != null) {
            this.custom.putAll(custom);
        }
    }

    public synchronized void incrementBy(String key, int value) {
        String old = custom.get(key);
        custom.put(key, String.valueOf((old == null ? 0 : Integer.parseInt(old)) + value));
    }

    public synchronized void save() {
        Log.i(Countly.TAG, "user " + predefined + " custom=" + custom);
    }
}
