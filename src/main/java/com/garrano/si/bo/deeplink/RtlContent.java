/*
 * Parcelable description of a time-limited RtlContent deep link: an availability flag, a start and
 * end window, and program and video ids. isDeepLinkAvailable checks that window against the clock,
 * and getDeepLink hands URL building to OpenRtlNowAction.
 */
package com.garrano.si.bo.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrano.si.actions.OpenRtlNowAction;

public class RtlContent implements Parcelable {

    public static final Creator<RtlContent> CREATOR = new Creator<RtlContent>() {
        @Override
        public RtlContent createFromParcel(Parcel in) {
            return new RtlContent(in);
        }

        @Override
        public RtlContent[] newArray(int size) {
            return new RtlContent[size];
        }
    };

    public boolean isRtlNowContentAvailable = false;
    public long rtlNowATimeStart = 0L;
    public long rtlNowATimeEnd = 0L;
    /**
     * The -1 defaults leave a default-constructed instance unavailable, since availability needs a
     * positive program id.
     */
    public long rtlNowProgramId = -1L;
    public long rtlNowVideoId = -1L;

    public RtlContent() {
    }

    /**
     * The boolean travels as one byte, and fields are read in the order writeToParcel writes them.
     */
    protected RtlContent(Parcel in) {
        isRtlNowContentAvailable = in.readByte() != 0;
        rtlNowATimeStart = in.readLong();
        rtlNowATimeEnd = in.readLong();
        rtlNowProgramId = in.readLong();
        rtlNowVideoId = in.readLong();
    }

    public RtlContent(boolean isRtlNowContentAvailable, long rtlNowATimeStart, long rtlNowATimeEnd, long rtlNowProgramId, long rtlNowVideoId) {
        this.isRtlNowContentAvailable = isRtlNowContentAvailable;
        this.rtlNowATimeStart = rtlNowATimeStart;
        this.rtlNowATimeEnd = rtlNowATimeEnd;
        this.rtlNowProgramId = rtlNowProgramId;
        this.rtlNowVideoId = rtlNowVideoId;
    }

    /**
     * Compares the current Unix time in seconds, so the window bounds must be in seconds; both
     * bounds are inclusive. With start 100, end 200 and a positive program id, a clock of 200
     * passes and 201 fails.
     */
    public boolean isDeepLinkAvailable() {
        long currentTime = System.currentTimeMillis() / 1000;
        return isRtlNowContentAvailable && currentTime >= rtlNowATimeStart && currentTime <= rtlNowATimeEnd && rtlNowProgramId > 0;
    }

    /**
     * Builds the link whether or not isDeepLinkAvailable holds, and the video id is passed as is,
     * including its -1 default.
     */
    public String getDeepLink() {
        return OpenRtlNowAction.createRtlNowDeepLink(rtlNowProgramId, rtlNowVideoId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isRtlNowContentAvailable ? 1 : 0));
        dest.writeLong(rtlNowATimeStart);
        dest.writeLong(rtlNowATimeEnd);
        dest.writeLong(rtlNowProgramId);
        dest.writeLong(rtlNowVideoId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
