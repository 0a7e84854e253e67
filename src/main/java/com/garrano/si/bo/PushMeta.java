/*
 * Wraps a Countly push message in a Parcelable model. The message constructor reads the id, text,
 * media URL, action and buttons once and stores the results. The action is built from flat
 * "Action.*" data keys: strings stay null when absent, and numbers and booleans fall back to
 * defaults. The Parcel constructor restores the fields in the same order that writeToParcel writes
 * them. executeAction passes the stored action, together with the caller's activity, to
 * ActionFactory.
 */
package com.garrano.si.bo;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garrano.si.actions.ActionFactory;
import com.garrano.si.data.BaseContent;
import com.garrano.si.data.ContentInfo;
import com.garrano.si.utils.StackAbleFragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ly.count.android.sdk.messaging.CountlyPush;

public class PushMeta implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor, so unmarshalling follows the field order
     * that writeToParcel uses.
     */
    public static final Creator<PushMeta> CREATOR = new Creator<PushMeta>() {
        @Override
        public PushMeta createFromParcel(Parcel in) {
            return new PushMeta(in);
        }

        @Override
        public PushMeta[] newArray(int size) {
            return new PushMeta[size];
        }
    };

    public final String countlyId;
    public final String pushMessage;
    public final String attachedMediaUrl;
    /**
     * Null when the push data has no Action.Type entry, and executeAction then does nothing.
     */
    public final BaseContent.Action action;
    /**
     * Holds a non-null list once the message constructor finishes, and a message without buttons
     * yields an empty list.
     */
    public List<ButtonMeta> buttons;
    /**
     * The source message itself, kept and parcelled alongside the values taken from it.
     */
    public CountlyPush.Message message;

    /**
     * Every value is extracted once here, so later reads of the strings, action and buttons do not
     * go back to the message.
     */
    public PushMeta(CountlyPush.Message message) {
        this.countlyId = message.id();
        this.pushMessage = message.message();
        this.attachedMediaUrl = getImageUrlFrom(message);
        this.action = getActionFrom(message);
        this.buttons = getButtonsFrom(message);
        this.message = message;
    }

    /**
     * Reads in exactly the order writeToParcel writes: three strings, the action, the button list,
     * then the message. Reordering either side shifts every later field.
     */
    protected PushMeta(Parcel in) {
        countlyId = in.readString();
        pushMessage = in.readString();
        attachedMediaUrl = in.readString();
        action = in.readParcelable(BaseContent.Action.class.getClassLoader());
        buttons = in.createTypedArrayList(ButtonMeta.CREATOR);
        message = in.readParcelable(CountlyPush.Message.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countlyId);
        dest.writeString(pushMessage);
        dest.writeString(attachedMediaUrl);
        dest.writeParcelable(action, flags);
        dest.writeTypedList(buttons);
        dest.writeParcelable(message, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds an ActionFactory for the stored action with the given activity and runs it at once.
     * Returns true when an action ran and false when there was none.
     */
    public boolean executeAction(StackAbleFragmentActivity activity) {
       if (action != null){
           new ActionFactory(action, activity, null).handleAction();
           return true;
       } else {
           return false;
       }
    }

    public void recordOpenAction() {
    }

    /**
     * From KITKAT on, combines the id, text, media URL and action, accepting nulls. On older
     * releases only the message text is hashed, so a null pushMessage throws there. Buttons and
     * the message object never take part.
     */
    @Override
    public int hashCode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.hash(countlyId, pushMessage, attachedMediaUrl, action);
        }
        return pushMessage.hashCode();
    }

    /**
     * Builds an action only when Action.Type is present and otherwise returns null. Missing string
     * keys stay null, while missing numeric and boolean keys take the defaults given to the
     * helpers.
     */
    @SuppressLint("DefaultLocale")
    private BaseContent.Action getActionFrom(CountlyPush.Message message) {
        BaseContent.Action result = null;
        final String type = "Action.Type";
        if (message.data(type) != null) {
            result = new BaseContent.Action();
            result.type = message.data("Action.Type");
            result.sortPid = message.data("Action.SortPid");
            result.logName = message.data("Action.LogName");
            result.params = new BaseContent.ActionParams();
            result.params.pid = message.data("Action.Params.Pid");
            result.params.playbackOffset = getInt(message, "Action.Params.PlaybackOffset", 0);
            result.params.emailRef = message.data("Action.Params.EmailRef");
            result.params.hboGoContentId = message.data("Action.Params.HboGoContentId");
            result.params.isNeedToHide = getBoolean(message, "Action.Params.Remember", false);
            result.params.isRtlNowContentAvailable = getBoolean(message, "Action.Params.Rtlmost", false);
            result.params.productId = message.data("Action.Params.ProductId");
            result.params.rtlNowTimeStart = getLong(message, "Action.Params.RtlmostTimeStart", 0L);
            result.params.rtlNowTimeEnd = getLong(message, "Action.Params.RtlmostTimeEnd", 0L);
            result.params.rtlNowProgramId = getLong(message, "Action.Params.RtlMostProgramId", 0L);
            result.params.rtlNowVideoId = getLong(message, "Action.Params.RtlMostVideoId", 0L);
            result.params.url = message.data("Action.Params.Url");
            result.params.title = message.data("Action.Params.Title");
            // Collects up to six query values from keys Action.Params.Query.0 through
            // Action.Params.Query.5, in index order. Absent indexes are skipped, so keys 0 and 3
            // alone give a two-element list.
            result.params.queryParams = new ArrayList<>();
            for (int ind=0; ind<6; ind++) {
                String queryKey = String.format("Action.Params.Query.%d", ind);
                if (message.data(queryKey) != null) result.params.queryParams.add(message.data(queryKey));
            }
            // A ContentInfo is attached whenever an action exists, even if all three of its keys
            // are absent.
            result.params.contentInfo = new ContentInfo();
            result.params.contentInfo.category = message.data("Action.Params.ContentInfo.Category");
            result.params.contentInfo.type = message.data("Action.Params.ContentInfo.Type");
            result.params.contentInfo.mode = message.data("Action.Params.ContentInfo.Mode");
        }
        return result;
    }

    /**
     * Here and in getInt, the default applies only when the key is absent; a present but
     * non-numeric value throws NumberFormatException instead.
     */
    private long getLong(final CountlyPush.Message message, final String tag, final long defaultValue) {
        return message.has(tag) ? Long.parseLong(message.data(tag)) : defaultValue;
    }

    private int getInt(final CountlyPush.Message message, final String tag, final int defaultValue) {
        return message.has(tag) ? Integer.parseInt(message.data(tag)) : defaultValue;
    }

    /**
     * Only a value equal to "true", ignoring case, parses as true. Any other present value, such
     * as "1" or "yes", gives false rather than the default.
     */
    private boolean getBoolean(final CountlyPush.Message message, final String tag, final boolean defaultValue) {
        return message.has(tag) ? Boolean.parseBoolean(message.data(tag)) : defaultValue;
    }

    /**
     * Maps each Countly button to its title and the string form of its link, keeping the message's
     * button order.
     */
    private List<ButtonMeta> getButtonsFrom(CountlyPush.Message message) {
        List<ButtonMeta> result = new ArrayList<>();
        for (CountlyPush.Button button : message.buttons()) {
            result.add(new ButtonMeta(button.title(), button.link().toString()));
        }
        return result;
    }

    /**
     * Returns the media URI as a string, or null when the message carries no media.
     */
    private String getImageUrlFrom(CountlyPush.Message message) {
        if (message.media() != null) {
            return message.media().toString();
        }
        return null;
    }

    /**
     * A title and URL pair; the SerializedName keys t and l are the JSON names Gson uses, while
     * the Parcel order is title then url.
     */
    public static class ButtonMeta implements Parcelable{

        public static final Creator<ButtonMeta> CREATOR = new Creator<ButtonMeta>() {
            @Override
            public ButtonMeta createFromParcel(Parcel in) {
                return new ButtonMeta(in);
            }

            @Override
            public ButtonMeta[] newArray(int size) {
                return new ButtonMeta[size];
            }
        };

        @SerializedName("t")
        public String title;
        @SerializedName("l")
        public String url;

        public ButtonMeta(String title, String url) {
            this.title = title;
            this.url = url;
        }

        protected ButtonMeta(Parcel in) {
            title = in.readString();
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
