/*
 * Pairs a variant stream's bitrate with the playlist file name it was read from, and lets the pair
 * be written to and rebuilt from an Android Parcel, so a Manifest can carry its list of them.
 */
package com.teldalio.pvrmodul.models.hls;

import android.os.Parcel;
import android.os.Parcelable;

public class StreamRepresentation implements Parcelable {

    private long bitrate;
    private String fileName;

    /**
     * Leaves bitrate at 0 and the file name null.
     */
    public StreamRepresentation() {
    }

    public StreamRepresentation(long bitrate, String fileName) {
        this.bitrate = bitrate;
        this.fileName = fileName;
    }

    /**
     * Used by Manifest's createTypedArrayList to rebuild each entry; the two named helpers only
     * forward.
     */
    public static final Parcelable.Creator<StreamRepresentation> CREATOR =
            new Parcelable.Creator<StreamRepresentation>() {

                public StreamRepresentation parseRepresentation(Parcel source) {
                    return new StreamRepresentation(source);
                }

                public StreamRepresentation[] newRepresentationArray(int size) {
                    return new StreamRepresentation[size];
                }

                @Override
                public StreamRepresentation createFromParcel(Parcel source) {
                    return parseRepresentation(source);
                }

                @Override
                public StreamRepresentation[] newArray(int size) {
                    return newRepresentationArray(size);
                }
            };

    /**
     * Reads the long before the string, the same order writeToParcel writes them; a change to one
     * side must be mirrored on the other.
     */
    protected StreamRepresentation(Parcel in) {
        this.bitrate = in.readLong();
        this.fileName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getBitrate() {
        return bitrate;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.bitrate);
        dest.writeString(this.fileName);
    }
}
