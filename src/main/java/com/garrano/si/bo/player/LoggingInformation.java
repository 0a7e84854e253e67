/*
 * Holds a flat set of descriptive playback fields that callers set directly, and carries them
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * fields in one fixed order, and CREATOR rebuilds instances from that stream.
 */
package com.garrano.si.bo.player;

import android.os.Parcel;
import android.os.Parcelable;

public class LoggingInformation implements Parcelable {
    public String seriesTitle;
    public String genre;
    public String mediaUrlPid;
    public String contentPid;
    public String programName;
    public String channelTitle;
    public int playbackOffset;
    public String usedPackageName;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.seriesTitle);
        dest.writeString(this.genre);
        dest.writeString(this.mediaUrlPid);
        dest.writeString(this.contentPid);
        dest.writeString(this.programName);
        dest.writeString(this.channelTitle);
        dest.writeInt(this.playbackOffset);
        dest.writeString(this.usedPackageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field at its Java default until callers assign them: null for the strings and 0
     * for playbackOffset.
     */
    public LoggingInformation() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so a field added on one side
     * must be added at the same position on the other.
     */
    protected LoggingInformation(Parcel in) {
        this.seriesTitle = in.readString();
        this.genre = in.readString();
        this.mediaUrlPid = in.readString();
        this.contentPid = in.readString();
        this.programName = in.readString();
        this.channelTitle = in.readString();
        this.playbackOffset = in.readInt();
        this.usedPackageName = in.readString();
    }

    public static final Creator<LoggingInformation> CREATOR = new Creator<LoggingInformation>() {
        @Override
        public LoggingInformation createFromParcel(Parcel source) {
            return new LoggingInformation(source);
        }

        @Override
        public LoggingInformation[] newArray(int size) {
            return new LoggingInformation[size];
        }
    };
}
