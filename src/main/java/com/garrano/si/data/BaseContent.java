/*
 * Base Gson model for content items shown in sections, holding ids, images, title, description,
 * content info and two actions. getImageUrl picks the image that fits the device class. The nested
 * Action and ActionParams describe what happens when an item is activated. They are Parcelable, so
 * they can be passed through an Android Parcel, and each Parcel constructor must read its fields
 * in exactly the order that writeToParcel writes them. The factory methods build play actions
 * whose params always carry a ContentInfo.
 */
package com.garrano.si.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hu.kole.cleversectionviewadapter.model.BaseSectionItemModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseContent extends BaseSectionItemModel {

    @SerializedName("Pid")
    public String pid;

    /**
     * Starts as an empty list, so an item built without images makes getImageUrl return null
     * instead of throwing.
     */
    @SerializedName(value = "Images")
    public List<ImageContent> images = new ArrayList<>();

    @SerializedName("Title")
    public String title;

    @SerializedName("Description")
    public String description;

    @SerializedName("ContentInfo")
    public ContentInfo contentInfo;

    @SerializedName("Action")
    public Action action;

    @SerializedName("InfoAction")
    public Action infoAction;

    /**
     * Scans the images in order and returns at once the first one whose class matches the device
     * (tablet or mobile). Otherwise it returns the last web image seen, or null. For example, with
     * classes [web A, web B, mobile C], a phone gets C and a tablet gets B. An image with a null
     * class throws NullPointerException.
     */
    public String getImageUrl(boolean isTablet) {
        String firstUrl = null;
        String urlWeb = null;
        for (ImageContent content : images) {
            boolean isContent = isTablet ? content.isTablet() : content.isMobile();
            if (isContent) {
                firstUrl = content.url;
                break;
            } else if (content.isWeb()) {
                urlWeb = content.url;
            }
        }
        return firstUrl != null ? firstUrl : urlWeb;
    }

    /**
     * Describes what activating an item does, with type holding a TYPE name as text. Only type,
     * params and sortPid go into a Parcel, so logName and proposerLogName do not survive
     * parceling.
     */
    public static class Action implements Parcelable {

        /**
         * Has no SerializedName, so Gson matches it by the Java field name.
         */
        public String proposerLogName;

        @SerializedName("Type")
        public String type;

        @SerializedName("SortPid")
        public String sortPid;

        @SerializedName("Params")
        public ActionParams params;

        @SerializedName("LogName")
        public String logName;

        /**
         * Builds a play action for a live item. The ActionParams constructor has already created
         * contentInfo, which is what lets the following lines assign into it without a null check.
         */
        public static Action createLivePlayAction(String pid) {
            Action action = new Action();
            action.type = TYPE.play.name();
            action.sortPid = pid;
            action.params = new ActionParams();
            action.params.pid = pid;
            action.params.contentInfo.type = Content.TYPE.MOVIE;
            action.params.contentInfo.mode = Content.MODE.LIVE;
            action.params.contentInfo.category = Content.CATEGORY.DEFAULT;
            return action;
        }

        /**
         * Same as createLivePlayAction except that the mode is vod.
         */
        public static Action createVodPlayAction(String pid) {
            Action action = new Action();
            action.type = TYPE.play.name();
            action.sortPid = pid;
            action.params = new ActionParams();
            action.params.pid = pid;
            action.params.contentInfo.type = Content.TYPE.MOVIE;
            action.params.contentInfo.mode = Content.MODE.VOD;
            action.params.contentInfo.category = Content.CATEGORY.DEFAULT;
            return action;
        }

        /**
         * Leaves sortPid null and gives params an empty ContentInfo whose type, mode and category
         * are all null.
         */
        public static Action createAction(String type) {
            Action action = new Action();
            action.type = type;
            action.params = new ActionParams();
            return action;
        }

        /**
         * Copies type and sortPid and deep-copies params, creating fresh params when the source
         * has none. logName and proposerLogName are not carried over.
         */
        public Action(Action src) {
            type = src.type;
            sortPid = src.sortPid;
            if (src.params != null) {
                params = new ActionParams(src.params);
            } else {
                params = new ActionParams();
            }
        }

        public Action() {
        }

        /**
         * Reads type, params and sortPid in the same order writeToParcel writes them. Changing
         * either side alone shifts every later field.
         */
        protected Action(Parcel in) {
            type = in.readString();
            params = in.readParcelable(ActionParams.class.getClassLoader());
            sortPid = in.readString();
        }

        /**
         * Matches type against the enum names ignoring case, so "PLAY" gives play. Unknown text
         * gives none, and a null type throws NullPointerException.
         */
        public TYPE getActionType() {
            for (TYPE t : TYPE.values()) {
                if (type.equalsIgnoreCase(t.name()))
                    return t;
            }
            return TYPE.none;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeParcelable(params, flags);
            dest.writeString(sortPid);
        }

        public static final Creator<Action> CREATOR = new Creator<Action>() {
            @Override
            public Action createFromParcel(Parcel in) {
                return new Action(in);
            }

            @Override
            public Action[] newArray(int size) {
                return new Action[size];
            }
        };

        /**
         * getActionType compares these names case-insensitively, and none is also its result for
         * any unmatched text.
         */
        public enum TYPE {
            details,
            play,
            epg,
            url,
            close,
            order,
            navigate,
            button_click,
            webview,
            scroll_top,
            send_email,
            open_hbo_go,
            open_rtl_most,
            none
        }
    }

    /**
     * One image URL, tagged with a device class read from the ImageClass key.
     */
    public static class ImageContent {

        @SerializedName("ImageClass")
        public String image_class;

        @SerializedName("Url")
        public String url;

        public ImageContent(String url) {
            this.url = url;
        }

        /**
         * These three checks compare image_class ignoring case, and each throws
         * NullPointerException when it is null.
         */
        public boolean isMobile() {
            return this.image_class.equalsIgnoreCase("mobile");
        }

        public boolean isTablet() {
            return this.image_class.equalsIgnoreCase("tablet");
        }

        public boolean isWeb() {
            return this.image_class.equalsIgnoreCase("web");
        }
    }

    /**
     * Parameters of an Action. The Parcel layout follows writeToParcel's order rather than the
     * order the fields are declared, so for example content is written between queryParams and the
     * rtlNow fields.
     */
    public static class ActionParams implements Parcelable {

        @SerializedName("Pid")
        public String pid;

        @SerializedName("ContentInfo")
        public ContentInfo contentInfo;

        @SerializedName("ProductId")
        public String productId;

        @SerializedName("PlaybackOffset")
        public int playbackOffset;

        @SerializedName("Url")
        public String url;


        @SerializedName("Remember")
        public boolean isNeedToHide;

        @SerializedName("Screen")
        public String screen;

        @SerializedName("EmailRef")
        public String emailRef;

        @SerializedName("Title")
        public String title;

        @SerializedName("RtlmostProgramId")
        public long rtlNowProgramId;

        @SerializedName("Rtlmost")
        public boolean isRtlNowContentAvailable;

        @SerializedName("RtlmostVideoId")
        public long rtlNowVideoId;

        @SerializedName("RtlmostTimeStart")
        public long rtlNowTimeStart;

        @SerializedName("RtlmostTimeEnd")
        public long rtlNowTimeEnd;

        @SerializedName("HboGoContentId")
        public String hboGoContentId;

        /**
         * Defaults to an empty list, and the copy constructor also turns a null source list into a
         * new empty one.
         */
        @SerializedName("Query")
        public List<String> queryParams = new ArrayList<>();

        /**
         * Not written to the Parcel, so an instance read back from one always has the initial true
         * here. The copy constructor does carry the value over.
         */
        public boolean isFullScreen = true;

        /**
         * Written with writeParcelable, so ProposerItem must be Parcelable. The copy constructor
         * shares this reference rather than copying the object.
         */
        public ProposerItem content;

        /**
         * Creates contentInfo up front, which the Action factory methods rely on when they set
         * type, mode and category.
         */
        public ActionParams() {
            contentInfo = new ContentInfo();
        }

        /**
         * Must mirror writeToParcel field for field. It reads pid, then ContentInfo, the int
         * offset and a byte flag, and ends with the byte for isRtlNowContentAvailable.
         * isFullScreen is not read, so it keeps its initial true.
         */
        protected ActionParams(Parcel in) {
            pid = in.readString();
            contentInfo = in.readParcelable(ContentInfo.class.getClassLoader());
            productId = in.readString();
            playbackOffset = in.readInt();
            url = in.readString();
            isNeedToHide = in.readByte() != 0;
            screen = in.readString();
            title = in.readString();
            queryParams = in.createStringArrayList();
            content = in.readParcelable(ProposerItem.class.getClassLoader());
            rtlNowProgramId = in.readLong();
            rtlNowVideoId = in.readLong();
            rtlNowTimeStart = in.readLong();
            rtlNowTimeEnd = in.readLong();
            hboGoContentId = in.readString();
            emailRef = in.readString();
            isRtlNowContentAvailable = in.readByte() != 0;
        }

        /**
         * Does not call the no-arg constructor. A null source, or a source whose contentInfo is
         * null, therefore leaves contentInfo null, and a null source leaves every other field at
         * its default.
         */
        public ActionParams(ActionParams src) {

            if (src != null) {
                pid = src.pid;
                if (src.contentInfo != null) {
                    contentInfo = new ContentInfo(src.contentInfo);
                }
                productId = src.productId;
                playbackOffset = src.playbackOffset;
                url = src.url;
                isNeedToHide = src.isNeedToHide;
                screen = src.screen;
                title = src.title;
                // Copies the list, so later edits to one instance's query list do not show up in
                // the other.
                queryParams = src.queryParams != null ? new ArrayList<>(src.queryParams) : new ArrayList<>();
                emailRef = src.emailRef;
                rtlNowProgramId = src.rtlNowProgramId;
                isRtlNowContentAvailable = src.isRtlNowContentAvailable;
                rtlNowVideoId = src.rtlNowVideoId;
                rtlNowTimeStart = src.rtlNowTimeStart;
                rtlNowTimeEnd = src.rtlNowTimeEnd;
                hboGoContentId = src.hboGoContentId;
                isFullScreen = src.isFullScreen;
                content = src.content;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(pid);
            dest.writeParcelable(contentInfo, flags);
            dest.writeString(productId);
            dest.writeInt(playbackOffset);
            dest.writeString(url);
            dest.writeByte((byte) (isNeedToHide ? 1 : 0));
            dest.writeString(screen);
            dest.writeString(title);
            dest.writeStringList(queryParams);
            dest.writeParcelable(content, flags);
            dest.writeLong(rtlNowProgramId);
            dest.writeLong(rtlNowVideoId);
            dest.writeLong(rtlNowTimeStart);
            dest.writeLong(rtlNowTimeEnd);
            dest.writeString(hboGoContentId);
            dest.writeString(emailRef);
            dest.writeByte((byte) (isRtlNowContentAvailable ? 1 : 0));
        }

        public static final Creator<ActionParams> CREATOR = new Creator<ActionParams>() {
            @Override
            public ActionParams createFromParcel(Parcel in) {
                return new ActionParams(in);
            }

            @Override
            public ActionParams[] newArray(int size) {
                return new ActionParams[size];
            }
        };
    }


}
