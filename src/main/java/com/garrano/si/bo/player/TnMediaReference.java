/*
 * Turns PlayerMetaInformation into the player's IMediaReference by adding a media URL that callers
 * set separately after construction. Each constructor only forwards to the matching parent
 * constructor, so the field mapping is decided there. The Parcel form is the parent's fields
 * followed by the URL, and this class's own CREATOR must be used so that the subclass, not the
 * parent, is rebuilt.
 */
package com.garrano.si.bo.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrano.si.data.ProposerItem;
import com.garrano.si.data.ProposerItemDetail;
import com.teldalio.proplayer.models.IMediaReference;
import com.teldalio.pvrmodul.models.Schedule2Record;

public class TnMediaReference extends PlayerMetaInformation implements IMediaReference {

    private String mMediaUrl;

    public TnMediaReference(ProposerItem proposerItem) {
        super(proposerItem);
    }

    public TnMediaReference(String programId) {
        super(programId);
    }

    public TnMediaReference(ProposerItemDetail proposerItemDetail) {
        super(proposerItemDetail);
    }

    public TnMediaReference(ProposerItemDetail proposerItemDetail, ProposerItemDetail.ProposerItemSeason season, ProposerItemDetail.ProposerItemEpisode episode) {
        super(proposerItemDetail, season, episode);
    }

    public TnMediaReference(ProposerItemDetail proposerItemDetail, ProposerItemDetail.ProposerItemSchedules schedules) {
        super(proposerItemDetail, schedules);
    }

    public TnMediaReference(Schedule2Record schedule2Record) {
        super(schedule2Record);
    }

    /**
     * The reference pid is the content pid, not currentId, so it reflects whatever each parent
     * constructor chose for currentContentPid.
     */
    @Override
    public String getMediaReferencePid() {
        return currentContentPid;
    }

    /**
     * Returns null until setMediaUrl has been called.
     */
    @Override
    public String getMediaUrl() {
        return mMediaUrl;
    }



    public void setMediaUrl(String mediaUrl) {
        this.mMediaUrl = mediaUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mMediaUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * super(in) must run first because the URL was written after all the parent fields.
     */
    protected TnMediaReference(Parcel in) {
        super(in);
        mMediaUrl = in.readString();
    }

    public static final Parcelable.Creator<TnMediaReference> CREATOR = new Parcelable.Creator<TnMediaReference>() {
        @Override
        public TnMediaReference createFromParcel(Parcel source) {
            return new TnMediaReference(source);
        }

        @Override
        public TnMediaReference[] newArray(int size) {
            return new TnMediaReference[size];
        }
    };
}
