// Stand-in for ly.count.android.sdk.messaging.CountlyPush (Countly Android SDK 17.x, push module).
// decodeMessage reads a Countly push from the FCM data map; its keys:
//   "id"      the message id; a map without it is not a Countly push (null)
//   "message" the text
//   "media"   the URL of an attached image
//   "buttons" a JSON array of {"t": title, "l": link URL}
// Every other key is the message's custom data (data(key), has(key)), e.g. "Action.Type".
// onTokenRefresh keeps the push token, written as a log line (tag "Countly").
package ly.count.android.sdk.messaging;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ly.count.android.sdk.Countly;

public class CountlyPush {

    public static final String EVENT_ACTION = "[CLY]_push_action";

    private static String token;

    public static Message decodeMessage(Map<String, String> data) {
        if (data == null || data.get("id") == null) {
            return null;
        }
        return new DataMessage(new HashMap<>(data));
    }

    public static synchronized void onTokenRefresh(String token) {
        CountlyPush.token = token;
        Log.i("Countly", "push token " + token);
    }

    public interface Message extends Parcelable {
        String id();

        String message();

        String data(String key);

        boolean has(String key);

        List<Button> buttons();

        URL media();

        void recordAction(Context context);
    }

    public interface Button {
        String title();

        URL link();
    }

    public static class DataMessage implements Message {

        public static final Creator<DataMessage> CREATOR = new Creator<DataMessage>() {
            @Override
            public DataMessage createFromParcel(Parcel in) {
                Map<String, String> data = new HashMap<>();
                for (int size = in.readInt(); size > 0; size--) {
                    data.put(in.readString(), in.readString());
                }
                return new DataMessage(data);
            }

            @Override
            public DataMessage[] newArray(int size) {
                return new DataMessage[size];
            }
        };

        private final Map<String, String> data;

        DataMessage(Map<String, String> data) {
            this.data = data;
        }

        @Override
        public String id() {
            return data.get("id");
        }

        @Override
        public String message() {
            return data.get("message");
        }

        @Override
        public String data(String key) {
            return data.get(key);
        }

        @Override
        public boolean has(String key) {
            return data.containsKey(key);
        }

        /**
         * Empty when the "buttons" value is missing or not a JSON array of objects.
         */
        @Override
        public List<Button> buttons() {
            if (data.get("buttons") == null) {
                return Collections.emptyList();
            }
            List<Button> buttons = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(data.get("buttons"));
                for (int i = 0; i < array.length(); i++) {
                    final String title = array.getJSONObject(i).optString("t");
                    final URL link = toUrl(array.getJSONObject(i).optString("l", null));
                    buttons.add(new Button() {
                        @Override
                        public String title() {
                            return title;
                        }

                        @Override
                        public URL link() {
                            return link;
                        }
                    });
                }
            } catch (JSONException e) {
                return Collections.emptyList();
            }
            return buttons;
        }

        @Override
        public URL media() {
            return toUrl(data.get("media"));
        }

        /**
         * Records that the user acted on this message.
         */
        @Override
        public void recordAction(Context context) {
            Map<String, String> segmentation = new HashMap<>();
            segmentation.put("i", id());
            Countly.sharedInstance().recordEvent(EVENT_ACTION, segmentation, 1);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(data.size());
            for (Map.Entry<String, String> entry : data.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }

        private static URL toUrl(String value) {
            try {
                return value == null ? null : new URL(value);
            } catch (MalformedURLException e) {
                return null;
            }
        }
    }
}
