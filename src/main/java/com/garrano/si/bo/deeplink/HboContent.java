/*
 * Parcelable holder for one hboContentId that becomes a deep link once the id is substituted into
 * the hboAppURL template from WebCMSDataManager's config. isDeepLinkAvailable tells whether an id
 * is set before getDeepLink uses it.
 */
package com.garrano.si.bo.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Strings;
import com.garrano.api.datamanager.WebCMSDataManager;

public class HboContent implements Parcelable {

    public static final Creator<HboContent> CREATOR = new Creator<HboContent>() {
        @Override
        public HboContent createFromParcel(Parcel in) {
            return new HboContent(in);
        }

        @Override
        public HboContent[] newArray(int size) {
            return new HboContent[size];
        }
    };

    public String hboContentId;

    public HboContent() {
    }

    public HboContent(String hboContentId) {
        this.hboContentId = hboContentId;
    }

    protected HboContent(Parcel in) {
        hboContentId = in.readString();
    }

    /**
     * True only for a non-null, non-empty id; a whitespace-only id counts as present.
     */
    public boolean isDeepLinkAvailable() {
        return !Strings.isNullOrEmpty(hboContentId);
    }

    /**
     * Replaces every {id} placeholder in the template with the id, so a template ending in /{id}
     * with id 42 ends in /42.
     */
    public String getDeepLink() {
        return WebCMSDataManager.getInstance().getConfig().hboAppURL.replace("{id}", hboContentId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hboContentId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
