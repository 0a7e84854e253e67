/*
 * Models a proposer item detail that Gson reads from JSON through the SerializedName keys, with
 * nested genres, seasons, schedules, images and user data. The schedules are split lazily into
 * next, live and available lists. The split compares the current epoch time in seconds with each
 * schedule's times, and the lists keep the result once the first split fills any of them. The
 * current schedule is found by matching a start time and prefers the live one. Images are chosen
 * per device with a web fallback, and seasons and episodes implement Parcelable so they can travel
 * in a Parcel.
 */
package com.garrano.si.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garrano.api.utils.APIUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProposerItemDetail {
    @SerializedName("Pid") public String pid;
    @SerializedName("Title") public String title;
    @SerializedName("AgeRating") public int age_rating;
    @SerializedName("ShortDescription") public String short_description;
    @SerializedName("Description") public String description;
    @SerializedName("Year") public int year;
    @SerializedName("ImdbRating") public String imdb_rating;
    @SerializedName("HBOContentId") public String hboContentId;
    @SerializedName("OriginalTitle") public String original_title;

    /**
     * startTime carries no JSON key here. getCurrentSchedule accepts it in seconds or in
     * milliseconds, and getScheduleId embeds it unchanged.
     */
    public long startTime;
    public long endTime;

    @SerializedName("Images")
    public List<BaseContent.ImageContent> images = new ArrayList<>();

    @SerializedName("Genres")
    public List<ProposerItemGenre> genres = new ArrayList<>();
    @SerializedName("Seasons")
    public List<ProposerItemSeason> seasons = new ArrayList<>();
    @SerializedName("Schedules")
    public List<ProposerItemSchedules> schedules = new ArrayList<>();

    /**
     * These three lists are filled by separateSchedules from schedules, and together they cache
     * one split.
     */
    public List<ProposerItemSchedules> liveSchedules = new ArrayList<>();
    public List<ProposerItemSchedules> availableSchedules = new ArrayList<>();
    public List<ProposerItemSchedules> nextSchedules = new ArrayList<>();

    @SerializedName("Content")
    public ProposerItemUserdata userdata;

    public boolean isSeason() {
        return seasons.size() > 0;
    }

    public boolean isSchedules() {
        return schedules.size() > 0;
    }

    /**
     * Joins genre titles with ", " and then cuts the trailing separator, so titles Drama and Crime
     * give "Drama, Crime" and no genres give "".
     */
    public String getGenreAppendedTitles() {
        StringBuilder appendedTitles = new StringBuilder();
        for (ProposerItemGenre genre: genres) {
            appendedTitles.append(genre.title);
            appendedTitles.append(", ");
        }
        String finaltitle = appendedTitles.toString();
        return finaltitle.length() > 0 ? finaltitle.substring(0, finaltitle.length() - 2) : "";
    }

    /**
     * Appends without clearing, so the getters run it only while all three lists are empty. The
     * current time is in seconds, so start_time, end_time and available_until are compared as
     * epoch seconds. For example, with a current time of 1500, a schedule from 1000 to 2000 goes
     * to live, one starting at 1600 goes to next, and one that ended at 1200 with available_until
     * 1800 goes to available. A current time equal to a boundary, or past available_until, matches
     * no branch and is dropped.
     */
    public void separateSchedules() {
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        for (ProposerItemSchedules item : schedules) {
            if (currentTimeMillis < item.start_time) {
                nextSchedules.add(item);
            } else if (currentTimeMillis > item.start_time && currentTimeMillis < item.end_time) {
                liveSchedules.add(item);
            } else if (currentTimeMillis > item.end_time && currentTimeMillis < item.available_until) {
                availableSchedules.add(item);
            }
        }
    }

    /**
     * Triggers the split on first use. Once any bucket holds an entry the lists are reused even as
     * time moves on, while a schedule set that fills no bucket is split again on every call.
     */
    public List<ProposerItemSchedules> getNextSchedules() {
        if (nextSchedules.isEmpty() && availableSchedules.isEmpty() && liveSchedules.isEmpty()) {
            separateSchedules();
        }
        return nextSchedules;
    }

    /**
     * Uses the same lazy split as getNextSchedules and returns the available bucket.
     */
    public List<ProposerItemSchedules> getAvailableScehdules() {
        if (nextSchedules.isEmpty() && availableSchedules.isEmpty() && liveSchedules.isEmpty()) {
            separateSchedules();
        }
        return availableSchedules;
    }

    public List<ProposerItemSchedules> getLiveSchedules() {
        if (nextSchedules.isEmpty() && availableSchedules.isEmpty() && liveSchedules.isEmpty()) {
            separateSchedules();
        }
        return liveSchedules;
    }

    /**
     * Returns the first live schedule in schedules order, or null when none is live.
     */
    public ProposerItemSchedules getLiveSchedule() {
        if (getLiveSchedules().isEmpty()) {
            return null;
        }
        return getLiveSchedules().get(0);
    }

    /**
     * Linear search for the first schedule whose pid matches, ignoring case; returns null when
     * none matches.
     */
    public ProposerItemSchedules getCurrentScheduleBy(String pid) {
        for (ProposerItemSchedules schedule : schedules) {
            if (schedule.pid.equalsIgnoreCase(pid)) {
                return schedule;
            }
        }
        return null;
    }

    /**
     * Normalises startTime to seconds before matching. A value of 1,700,000,000 read as
     * milliseconds lands about 20 days into 1970, so it is passed on as is. A value of
     * 1,700,000,000,000 lands in a later year and is divided down to 1,700,000,000.
     */
    public ProposerItemSchedules getCurrentSchedule() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(startTime));
        // A start time given in seconds falls into 1970 when read as milliseconds
        if (calendar.get(Calendar.YEAR) == 1970) {
            return getCurrentSchedule(startTime);
        }
        return getCurrentSchedule(startTime / 1000);
    }

    /**
     * Tries the live schedule first, then scans all schedules in order, comparing start_time each
     * time with APIUtil.isTimeEquals, and returns null when nothing matches. The live schedule
     * also sits in schedules, so the first pass only decides which match wins when several share a
     * start time.
     */
    public ProposerItemSchedules getCurrentSchedule(long currentStartTime) {
        if (getLiveSchedules().size() > 0) {
            if (APIUtil.isTimeEquals(getLiveSchedule().start_time, currentStartTime)) {
                return getLiveSchedule();
            }
        }
        for (ProposerItemSchedules schedule: schedules) {
            if (APIUtil.isTimeEquals(schedule.start_time, currentStartTime)) {
                return schedule;
            }
        }
        return null;
    }

    public static class ProposerItemGenre extends BaseProposerItemContent {}

    public static class ProposerItemUserdata extends BaseProposerItemContent {
        @SerializedName("Views") public int views;
        @SerializedName("Rating") public int rating;
        @SerializedName("RatingTotalVotes") public int rating_total_votes;
        @SerializedName("RecentViews") public int recent_views;
        @SerializedName("MyRating") public int my_rating;
        @SerializedName("IsBookmarked") public boolean isBookmarked;
        @SerializedName("PlaybackOffset") public long playback_offset;
    }

    public static class ProposerItemSeason extends BaseProposerItemContent implements Parcelable {
        @SerializedName("SeasonNumber") public int season_number;
        @SerializedName("Episodes") public List<ProposerItemEpisode> episodes;

        public ProposerItemSeason() {}

        /**
         * Reads the fields in the order writeToParcel writes them. The inherited pid and title are
         * not parcelled, so they come back null.
         */
        protected ProposerItemSeason(Parcel in) {
            season_number = in.readInt();
            episodes = in.createTypedArrayList(ProposerItemEpisode.CREATOR);
        }

        public static final Creator<ProposerItemSeason> CREATOR = new Creator<ProposerItemSeason>() {
            @Override
            public ProposerItemSeason createFromParcel(Parcel in) {
                return new ProposerItemSeason(in);
            }

            @Override
            public ProposerItemSeason[] newArray(int size) {
                return new ProposerItemSeason[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match the Parcel constructor: season number first, then episodes as
            // a typed list rebuilt with ProposerItemEpisode.CREATOR.
            dest.writeInt(season_number);
            dest.writeTypedList(episodes);
        }
    }

    public static class ProposerItemEpisode extends BaseProposerItemContent implements Parcelable {
        @SerializedName("EpisodeNumber") public int episode_number;
        @SerializedName("Duration") public long duration;

        public ProposerItemEpisode() {}

        /**
         * Reads episode number, then duration, mirroring writeToParcel; the inherited pid and
         * title are not parcelled.
         */
        protected ProposerItemEpisode(Parcel in) {
            episode_number = in.readInt();
            duration = in.readLong();
        }

        public static final Creator<ProposerItemEpisode> CREATOR = new Creator<ProposerItemEpisode>() {
            @Override
            public ProposerItemEpisode createFromParcel(Parcel in) {
                return new ProposerItemEpisode(in);
            }

            @Override
            public ProposerItemEpisode[] newArray(int size) {
                return new ProposerItemEpisode[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(episode_number);
            dest.writeLong(duration);
        }
    }

    public static class ProposerItemSchedules extends BaseProposerItemContent {
        @SerializedName("StartTime") public long start_time;
        @SerializedName("EndTime") public long end_time;
        @SerializedName("AvailableUntil") public long available_until;
        @SerializedName("EpisodeNumber") public int episode_number;
        @SerializedName("SeasonNumber") public String season_number;
        @SerializedName("LiveChannelPid") public String liveChannelPid;

        /**
         * Keeps a pid that already starts with CHA; otherwise it replaces the first three
         * characters with CHA, so "ABC123" becomes "CHA123".
         */
        public String getLiveChannelPid() {
            if (liveChannelPid.startsWith("CHA")) {
                return liveChannelPid;
            }
            return String.format("CHA%s", liveChannelPid.substring(3, liveChannelPid.length()));
        }

        /**
         * Gives the elapsed share of the airing in whole percent, truncated. With start 1000, end
         * 2000 and a current time of 1500 (all in seconds) the result is 50. The result goes below
         * 0 before the start and above 100 after the end.
         */
        public int getPercent() {
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            return (int) ((((double) (currentTimeMillis - start_time))
                    / ((double) (end_time - start_time))) * 100);
        }
    }

    public static class BaseProposerItemContent {
        @SerializedName("Pid") public String pid;
        @SerializedName("Title") public String title;
    }

    /**
     * Returns the URL of the first image that matches the device, tablet or mobile, and stops
     * scanning there. If no image matches, it returns the last web image URL seen, or null when
     * there is none.
     */
    public String getImageUrl(boolean tablet) {
        String mobile = null, web = null;
        for (BaseContent.ImageContent image: images) {
            if (tablet) {
                if (image.isTablet()) {
                    mobile = image.url;
                    break;
                }
            } else {
                if (image.isMobile()) {
                    mobile = image.url;
                    break;
                }
            }
            if (image.isWeb()) {
                web = image.url;
            }
        }
        if (mobile == null) {
            return web;
        }
        return mobile;
    }

    /**
     * Builds "pid_startTime", so pid P1 with startTime 1500 gives "P1_1500".
     */
    public String getScheduleId() {
        return String.format("%s_%d", pid, startTime);
    }
}
