// Stand-in for com.google.android.gms.cast.MediaMetadata (Google Cast framework): the string
// fields that describe a media item.
package com.google.android.gms.cast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MediaMetadata {

    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_SUBTITLE = "com.google.android.gms.cast.metadata.SUBTITLE";

    private final Map<String, String> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key);
    }

    public Set<String> keySet() {
        return values.keySet();
    }
}
