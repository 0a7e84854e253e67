/*
 * Feeds Crashlytics and Answers with context for crash reports: user identity, screen opens, a
 * rolling list of user actions, the last API call and response, plus content-view and search
 * events. The Crashlytics methods do nothing unless Crashlytics.getInstance() is non-null; the
 * Answers methods call through without that check. Each logEvent prepends to the static lastAction
 * list and rewrites the LAST_10_USER_ACTION key with the newest five actions, oldest first.
 * initLogger resets that list and registers a listener that stores API request URLs and responses
 * under separate keys.
 */
package com.garrano.si.modules.analytics;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.SearchEvent;
import com.google.common.base.Strings;
import com.garrano.api.datamanager.AbstractDataManager;
import com.garrano.api.datamanager.WebCMSDataManager;

import java.util.ArrayList;
import java.util.List;

public class CrashlyticsHelper {
    /**
     * Newest action sits at index 0, since logEvent inserts at the front.
     */
    private static List<String> lastAction = new ArrayList<>();

    /**
     * A non-empty username becomes both the name and the identifier. An empty one becomes GUEST,
     * with an identifier of GUEST_ plus the current time in milliseconds. The mode is stored under
     * USER_MODE in either case.
     */
    public static void logUserData(String username, String mode, String token){
        if (Crashlytics.getInstance() != null) {
            if(username.length() > 0){
                Crashlytics.setUserName(username);
                Crashlytics.setUserIdentifier(username);
            }else{
                Crashlytics.setUserName("GUEST");
                Crashlytics.setUserIdentifier("GUEST_" + System.currentTimeMillis());
            }
            Crashlytics.setString("USER_MODE", mode);
        }
    }

    public static void logScreenOpens(String screenName){
        if (Crashlytics.getInstance() != null) {
            Crashlytics.log(Log.DEBUG,TAGS.UI, "Screen opened: " + screenName);
        }
    }

    /**
     * Shortcut that tags the event as CLICK.
     */
    public static void logEvent(String className, String message) {
        logEvent(className, "CLICK", message);
    }

    /**
     * Builds the text 'Action on: <class> [<event>] | <message>', so ("Main", "CLICK", "x") gives
     * 'Action on: Main [CLICK] | x'. It prepends that text to the list, logs it at DEBUG under
     * EVENT and then republishes the recent actions.
     */
    public static void logEvent(String className, String eventName, String message){
        if (Crashlytics.getInstance() != null) {
            String eventMessage = "Action on: " + className + " [" + eventName + "] | " + message;
            lastAction.add(0, eventMessage);
            Crashlytics.log(Log.DEBUG,TAGS.EVENT, eventMessage);
            Crashlytics.setString("LAST_10_USER_ACTION", getLast5(lastAction));
        }
    }

    public static final class MESSAGE{
        public static final String USER_CLICK_MESSAGE = "User clicks on: ";
        public static final String TAB_SELECTED_MESSAGE = "User selects tab with name: ";
        public static final String SHOW_MORE_MESSAGE = "User clicks on show more button";
        public static final String BACK_MESSAGE = "User clicks on back, 'onBackPressed' method was called.";
        public static final String OPEN_SCREEN_MESSAGE = "User opens a screen with name: ";
        public static final String PLAY_CONTENT_MESSAGE = "User plays content: ";
    }

    /**
     * Log tags; API_REQUEST_URL and API_RESPONSE also serve as the keys that initLogger's listener
     * matches.
     */
    public static final class TAGS{
        public static final String UI = "UI";
        public static final String API = "API";
        public static final String API_RESPONSE = "RESPONSE";
        public static final String API_REQUEST_URL = "API_REQUEST_URL";
        public static final String EVENT = "EVENT";
        public static final String CLICK = "CLICK";
        public static final String DETAIL = "DETAIL";
    }

    /**
     * Key matching is case-insensitive, so 'response' also updates Last_API_Response. Keys other
     * than these two are ignored.
     */
    public static void initLogger(){
        lastAction = new ArrayList<>();

        WebCMSDataManager.getInstance().setOnLoggerMessageReceived(new AbstractDataManager.OnLoggerMessageReceived() {
            @Override
            public void onMessageReceived(String key, String message) {
                if(Crashlytics.getInstance() != null) {
                    if(key.equalsIgnoreCase(TAGS.API_REQUEST_URL)){
                        Crashlytics.setString("Last_API_Call", message);
                    }else if(key.equalsIgnoreCase(TAGS.API_RESPONSE)){
                        Crashlytics.setString("Last_API_Response", message);
                    }
                }
            }
        });
    }

    /**
     * Overload that sends no channel attribute.
     */
    public static void logContentView(String type, String id, String name) {
        logContentView(type, id, name, null);
    }
    /**
     * Logs what content user selects
     * @param type type of the content
     * @param id Id of the content
     * @param name title of the content
     */
    public static void logContentView(String type, String id, String name, String channel){
        ContentViewEvent contentViewEvent = new ContentViewEvent();
        contentViewEvent.putContentType(type).putContentId(id).putContentName(name);

        // The Channel attribute is added only when non-empty.
        if(!Strings.isNullOrEmpty(channel)) {
            contentViewEvent.putCustomAttribute("Channel", channel);
        }

        Answers.getInstance().logContentView(contentViewEvent);
    }

    /**
     * Logs what content user searched
     * @param title title of the search
     */
    public static void logSearch(String title) {

        Answers.getInstance().logSearch(new SearchEvent()
                .putQuery(title));
    }

    /**
     * Joins up to five leading entries in reverse index order, each followed by a newline. For a
     * newest-first list [c, b, a], the result is 'a\nb\nc\n'. An empty list gives an initial index
     * of -1, so the loop is skipped and the result is empty.
     */
    public static String getLast5(List<String> list){
        StringBuilder result = new StringBuilder();
        int initial = list.size() >= 5 ? 4 : list.size() - 1;
        for(int i = initial; i >= 0; i--){
            result.append(list.get(i)).append("\n");
        }

        return result.toString();
    }
}
