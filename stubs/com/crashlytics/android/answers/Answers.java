// Stand-in for com.crashlytics.android.answers.Answers (Crashlytics Answers analytics): each
// logged event is written as a log line (tag "Answers").
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
        Log.i("Answers", "content view " + event);
    }

    public void logSearch(SearchEvent event) {
        Log.i("Answers", "search " + event);
    }
}
