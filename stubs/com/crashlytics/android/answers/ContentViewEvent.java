// Stand-in for com.crashlytics.android.answers.ContentViewEvent (Crashlytics Answers): a viewed
// content item and its attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class ContentViewEvent {

    private final Map<String, String> attributes = new LinkedHashMap<>();

    public ContentViewEvent putContentType(String contentType) {
        return putCustomAttribute("contentType", contentType);
    }

    public ContentViewEvent putContentId(String contentId) {
        return putCustomAttribute("contentId", contentId);
    }

    public ContentViewEvent putContentName(String contentName) {
        return putCustomAttribute("contentName", contentName);
    }

    public ContentViewEvent putCustomAttribute(String key, String value) {
        // Unlike Answers, this stub keeps every key and value as given, including nulls, with no
        // limit on attribute count or length.
        attributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return attributes.toString();
    }
}
