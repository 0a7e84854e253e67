/*
 * Gathers what the player shows about an item from one of several catalogue or recording sources:
 * ids, titles, description, image, times, season and episode, and the live flag. Each constructor
 * maps its source onto the same public fields, and fields a source lacks keep the NOT_INITIALIZED
 * or NOT_SET markers. The result feeds getChromeCastMeta and getProgressInPercent. It also travels
 * as a Parcelable, where writeToParcel and the Parcel constructor share one field order that
 * subclasses extend by appending.
 */
package com.garrano.si.bo.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrano.si.OTTApplication;
import com.garrano.si.data.ProposerItem;
import com.garrano.si.data.ProposerItemDetail;
import com.garrano.si.ui.fragments.player.chromecast.MyTVCastMeta;
import com.garrano.si.utils.PidConverter;
import com.teldalio.pvrmodul.models.Schedule2Record;

public class PlayerMetaInformation implements Parcelable {
    private static final String NOT_INITIALIZED = "";
    private static final int NOT_SET = -1;

    public String currentId = NOT_INITIALIZED;
    public String currentProgramTitle = NOT_INITIALIZED;
    public String currentEpisodeTitle = NOT_INITIALIZED;
    public String currentDescription = NOT_INITIALIZED;
    public String currentImageUrl = NOT_INITIALIZED;
    public String currentChannelTitle = NOT_INITIALIZED;
    public String currentContentPid = NOT_INITIALIZED;
    public long startTime = NOT_SET;
    public long endTime = NOT_SET;
    public long duration = NOT_SET;
    public int seasonNumber = NOT_SET;
    public int episodeNumber = NOT_SET;

    public long availableUntil = NOT_SET;
    public boolean isLive;
    public String hboGoContentId = NOT_INITIALIZED;

    /**
     * The detail's pid serves as both id and content pid. If any live schedule exists, the first
     * one replaces the content pid with its channel pid passed through
     * PidConverter.convertPidToCHA, and supplies the times, the channel title and isLive true.
     * Without schedules the times stay NOT_SET and isLive stays false.
     */
    public PlayerMetaInformation(ProposerItemDetail proposerItemDetail) {
        currentContentPid = proposerItemDetail.pid;
        currentId = proposerItemDetail.pid;
        currentProgramTitle = proposerItemDetail.title;
        currentDescription = proposerItemDetail.description;
        currentImageUrl = proposerItemDetail.getImageUrl(OTTApplication.isTablet);

        if (proposerItemDetail.getLiveSchedules().size() > 0) {
            currentContentPid = PidConverter.convertPidToCHA((proposerItemDetail.getLiveSchedules().get(0)).liveChannelPid);
            startTime = (proposerItemDetail.getLiveSchedules().get(0)).start_time;
            endTime = (proposerItemDetail.getLiveSchedules().get(0)).end_time;
            currentChannelTitle = (proposerItemDetail.getLiveSchedules().get(0)).title;
            // Example: start 1000 and end 4600 give a duration of 3600.
            duration = endTime - startTime;
            isLive = true;
        }

        hboGoContentId = proposerItemDetail.hboContentId;
    }

    /**
     * Programme text comes from the detail; the content pid, episode title, episode number and
     * duration come from the episode; the season number comes from the season. Start and end times
     * stay NOT_SET.
     */
    public PlayerMetaInformation(ProposerItemDetail proposerItemDetail, ProposerItemDetail.ProposerItemSeason season, ProposerItemDetail.ProposerItemEpisode episode) {
        currentId = proposerItemDetail.pid;
        currentProgramTitle = proposerItemDetail.title;
        currentDescription = proposerItemDetail.description;
        currentImageUrl = proposerItemDetail.getImageUrl(OTTApplication.isTablet);
        hboGoContentId = proposerItemDetail.hboContentId;

        currentContentPid = episode.pid;
        currentEpisodeTitle = episode.title;
        episodeNumber = episode.episode_number;
        duration = episode.duration;

        seasonNumber = season.season_number;

        isLive = false;
    }

    /**
     * The content pid, episode title, times, availability end and episode number come from the
     * schedule entry. The season number stays NOT_SET and isLive is false.
     */
    public PlayerMetaInformation(ProposerItemDetail proposerItemDetail, ProposerItemDetail.ProposerItemSchedules liveSchedule) {
        currentId = proposerItemDetail.pid;
        currentProgramTitle = proposerItemDetail.title;
        currentDescription = proposerItemDetail.description;
        currentImageUrl = proposerItemDetail.getImageUrl(OTTApplication.isTablet);
        hboGoContentId = proposerItemDetail.hboContentId;

        currentContentPid = liveSchedule.pid;
        currentEpisodeTitle = liveSchedule.title;

        startTime = liveSchedule.start_time;
        endTime = liveSchedule.end_time;
        duration = endTime - startTime;

        availableUntil = liveSchedule.available_until;
        episodeNumber = liveSchedule.episode_number;

        isLive = false;
    }

    /**
     * currentContentPid is replaced only when action, params and pid are all present; otherwise it
     * keeps NOT_INITIALIZED. contentInfo is dereferenced without a check, so it must not be null.
     */
    public PlayerMetaInformation(ProposerItem proposerItem) {
        if (proposerItem.action != null &&
                proposerItem.action.params != null &&
                proposerItem.action.params.pid != null) {

            currentContentPid = proposerItem.action.params.pid;
        }
        currentId = proposerItem.pid;
        currentProgramTitle = proposerItem.title;
        currentChannelTitle = proposerItem.channelTitle;
        currentDescription = proposerItem.description;
        currentImageUrl = proposerItem.getImageUrl(OTTApplication.isTablet);
        startTime = proposerItem.start;
        endTime = proposerItem.end;
        duration = endTime - startTime;

        isLive = proposerItem.contentInfo.isLive();
    }

    /**
     * Description and content pid are not set here, so they keep NOT_INITIALIZED.
     */
    public PlayerMetaInformation(Schedule2Record schedule2Record) {
        currentId = schedule2Record.getProgramId();
        currentProgramTitle = schedule2Record.getScheduleTitle();
        currentChannelTitle = schedule2Record.getChannelName();
        currentImageUrl = schedule2Record.getImageUrl();
        startTime = schedule2Record.getStartTime();
        endTime = schedule2Record.getEndTime();
        duration = endTime - startTime;

        isLive = false;
    }

    /**
     * The one id serves as both id and content pid; every other field keeps its marker, and isLive
     * is false.
     */
    public PlayerMetaInformation(String currentId) {
        this.currentId = currentId;
        currentContentPid = currentId;
    }

    /**
     * Wall-clock milliseconds are cut to seconds before startTime is subtracted, so the times must
     * be in seconds. Example: start 1000, end 2000 and now 1500 give 500 / 1000 * 100 = 50. The
     * result is not clamped, so it is negative before the start and over 100 after the end. Equal
     * start and end make the double division NaN or infinite, which the int cast maps to 0 or an
     * extreme int.
     */
    public int getProgressInPercent() {
        double elapsed = System.currentTimeMillis() / 1000L - startTime;
        double total = endTime - startTime;
        return (int) (elapsed / total * 100.0);
    }

    /**
     * Copies only identity, text, image and the live flag; times, season and episode data are left
     * out.
     */
    public MyTVCastMeta getChromeCastMeta() {
        MyTVCastMeta myTVCastMeta = new MyTVCastMeta();

        myTVCastMeta.pid = currentId;
        myTVCastMeta.mediaContentPid = currentContentPid;
        myTVCastMeta.programName = currentProgramTitle;
        myTVCastMeta.channelName = currentChannelTitle;
        myTVCastMeta.description = currentDescription;
        myTVCastMeta.imageUrl = currentImageUrl;
        myTVCastMeta.isLive = isLive;
        return myTVCastMeta;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currentId);
        dest.writeString(currentContentPid);
        dest.writeString(currentProgramTitle);
        dest.writeString(currentEpisodeTitle);
        dest.writeString(currentChannelTitle);
        dest.writeString(currentDescription);
        dest.writeString(currentImageUrl);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(duration);
        dest.writeInt(seasonNumber);
        dest.writeInt(episodeNumber);
        dest.writeLong(availableUntil);
        dest.writeString(hboGoContentId);
        // Stored as 1 or 0; the Parcel constructor reads it back by comparing with 1.
        dest.writeInt(isLive ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in writeToParcel's order. TnMediaReference reads its own field right after this
     * one, so any change here shifts its data too.
     */
    protected PlayerMetaInformation(Parcel in) {
        currentId = in.readString();
        currentContentPid = in.readString();
        currentProgramTitle = in.readString();
        currentEpisodeTitle = in.readString();
        currentChannelTitle = in.readString();
        currentDescription = in.readString();
        currentImageUrl = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        duration = in.readLong();
        seasonNumber = in.readInt();
        episodeNumber = in.readInt();
        availableUntil = in.readLong();
        hboGoContentId = in.readString();
        isLive = in.readInt() == 1;
    }

    public static final Creator<PlayerMetaInformation> CREATOR = new Creator<PlayerMetaInformation>() {
        @Override
        public PlayerMetaInformation createFromParcel(Parcel source) {
            return new PlayerMetaInformation(source);
        }

        @Override
        public PlayerMetaInformation[] newArray(int size) {
            return new PlayerMetaInformation[size];
        }
    };
}
