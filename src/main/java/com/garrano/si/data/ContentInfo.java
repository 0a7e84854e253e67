/*
 * Parcelable Gson model of a content item's type, mode and category, with helpers that test these
 * values ignoring case. The type checks call equalsIgnoreCase on type directly, while the mode
 * checks first return false for a null or empty mode. Parcel writing and reading both use the
 * order type, mode, category.
 */
package com.garrano.si.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;

public class ContentInfo implements Parcelable {

    public static final String _TYPE_MOVIE = "movie";
    public static final String _TYPE_SERIES = "series";
    public static final String _CHANNEL = "channel";
    public static final String _EPISODE = "episode";

    public static final String _MODE_LIVE = "live";
    public static final String _MODE_VOD = "vod";
    public static final String _MODE_CATCHUP = "catchup";
    public static final String _MODE_RTL_NOW = "rtlmost";
    public static final String _MODE_LIVE_FUTURE = "future";
    public static final String _MODE_LIVE_PAST = "past";

    public static final String _CATEGORY_DEFAULT = "default";
    public static final String _CATEGORY_ADULT = "adult";

    @SerializedName("Type")
    public String type;

    @SerializedName("Mode")
    public String mode;

    @SerializedName("Category")
    public String category;

    /**
     * Copies the three strings. A null src throws NullPointerException, so callers such as the
     * ActionParams copy constructor check for null first.
     */
    public ContentInfo(ContentInfo src) {
        this.type = src.type;
        this.mode = src.mode;
        this.category = src.category;
    }

    public ContentInfo() {
    }

    /**
     * These four type checks throw NullPointerException when type is null, unlike the mode checks
     * below.
     */
    public boolean isMovieType() {
        return this.type.equalsIgnoreCase(_TYPE_MOVIE);
    }

    public boolean isSeriesType() {
        return this.type.equalsIgnoreCase(_TYPE_SERIES);
    }

    public boolean isTypeEpisode() {
        return this.type.equalsIgnoreCase(_EPISODE);
    }

    public boolean isTypeChannel() {
        return this.type.equalsIgnoreCase(_CHANNEL);
    }

    /**
     * Strings.isNullOrEmpty guards each mode check, so a missing mode simply reads as false.
     */
    public boolean isLive() {
        return !Strings.isNullOrEmpty(this.mode) && this.mode.equalsIgnoreCase(_MODE_LIVE);
    }

    public boolean isVod() {
        return !Strings.isNullOrEmpty(this.mode) && this.mode.equalsIgnoreCase(_MODE_VOD);
    }

    public boolean isCatchup() {
        return !Strings.isNullOrEmpty(this.mode) && this.mode.equalsIgnoreCase(_MODE_CATCHUP);
    }

    public boolean isRtlNow() {
        return !Strings.isNullOrEmpty(this.mode) && this.mode.equalsIgnoreCase(_MODE_RTL_NOW);
    }

    public boolean isFuture() {
        return !Strings.isNullOrEmpty(this.mode) && this.mode.equalsIgnoreCase(_MODE_LIVE_FUTURE);
    }

    public boolean isPast() {
        return !Strings.isNullOrEmpty(this.mode) && this.mode.equalsIgnoreCase(_MODE_LIVE_PAST);
    }

    /**
     * Reads in the order writeToParcel writes: type, mode, category.
     */
    protected ContentInfo(Parcel in) {
        type = in.readString();
        mode = in.readString();
        category = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(mode);
        dest.writeString(category);
    }

    public static final Creator<ContentInfo> CREATOR = new Creator<ContentInfo>() {
        @Override
        public ContentInfo createFromParcel(Parcel in) {
            return new ContentInfo(in);
        }

        @Override
        public ContentInfo[] newArray(int size) {
            return new ContentInfo[size];
        }
    };
}
