/*
 * Walkthrough pages are passed between components as Parcelables. writeToParcel and the Parcel
 * constructor handle the four strings in the same fixed order.
 */
package com.garrano.si.ui.fragments.walkthrough;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One walkthrough page: its texts, the remote image and the bundled image used when the remote
 * one can't be loaded.
 */
public class Page implements Parcelable {
    /**
     * Android rebuilds pages through this creator, for single pages and for arrays.
     */
    public static final Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel in) {
            return new Page(in);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };

    public String title;
    public String subTitle;
    public String imgUrl;
    public String localImgUrl;

    /**
     * Used when the fields are filled in directly.
     */
    public Page() {
    }

    protected Page(Parcel in) {
        // The read order must match writeToParcel exactly, or the fields are swapped on the other
        // side.
        title = in.readString();
        subTitle = in.readString();
        imgUrl = in.readString();
        localImgUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(imgUrl);
        dest.writeString(localImgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
