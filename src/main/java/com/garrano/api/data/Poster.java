/*
 * Models a programme or content item parsed from JSON and serves it to the EPG as an event. Times
 * arrive as epoch seconds in start and end. isOnNow compares them in seconds, while the EPG
 * getters scale them to milliseconds. getImageUrl caches the first cover URL in image, and the
 * detail lookups filter mPosterDetails, which must be filled before they are called. Season builds
 * on this class to add series data.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;
import com.garrano.api.utils.APIConstant;
import com.garrano.api.utils.APIUtil;
import com.garrano.epgmodul.epg.domain.IEPGEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class Poster extends AbstractModel implements IEPGEvent {

    public String parentTag = "";
    @SerializedName("IsReminded")
    public boolean isReminded = true;
    @SerializedName("Start")
    public long start = 0;
    @SerializedName("End")
    public long end = 0;
    @SerializedName("LiveProgramPid")
    public String liveProgramPid = "";
    @SerializedName("LiveChannelPid")
    public String liveChannelPid = "";
    @SerializedName("LiveSeriesPid")
    public String liveSeriesPid = "";
    @SerializedName("AvailableUntil")
    public long availableUntil = 0;
    @SerializedName("GenrePids")
    public String[] genrePids;
    @SerializedName("ShortDescription")
    public String shortDescription = "";
    @SerializedName("AgeRatingPid")
    public String ageRatingPid = "";
    @SerializedName("EpisodeTitle")
    public String episodeTitle = "";
    @SerializedName("EpisodeNumber")
    public int episodeNumber = 0;
    @SerializedName("Description")
    public String description = "";
    @SerializedName("Rating")
    public float rating = 0.0f;
    @SerializedName("RatingTotalVotes")
    public int ratingTotalVotes = 0;
    @SerializedName("Country")
    public String originCountry = "";
    @SerializedName("OriginalTitle")
    public String originalTitle = "";
    @SerializedName("Duration")
    public int duration = 0;
    @SerializedName("Year")
    public int year = 0;
    @SerializedName("Attributes")
    public Attribute attributes;
    public Relation relation;
    @SerializedName("SeriesPid")
    public String seriesPid = "";
    @SerializedName("SeasonPid")
    public String seasonPid = "";
    @SerializedName("IsRightChecked")
    public boolean isRightChecked;
    @SerializedName("IsFree")
    public boolean isFree = false;
    @SerializedName("Images")
    public PosterImage images;

    public boolean isFreeContent = false;
    public Channel channel;

    /**
     * Starts null, and both detail lookups iterate it directly, so it must be assigned before
     * either is called.
     */
    public List<PosterDetail> mPosterDetails;

    /**
     * toString prints none of the eight fields from here down.
     */
    public int fakeSeasonNumber;
    public int fakeEpisodeNumber;
    public String fakeSeasonPid;
    public boolean isEpisode;
    public int playbackOffset;
    public String hboContentId;
    public boolean isLive;
    public boolean isFullScreen;

    /**
     * Keeps each detail whose pid APIUtil.getContentType classifies as the given type, in list
     * order. No match gives a new empty list, not null.
     */
    public List<PosterDetail> getPosterDetailsByType(APIConstant.ContentType type) {
        List<PosterDetail> result = new ArrayList<PosterDetail>();
        for (PosterDetail detail : mPosterDetails) {
            APIConstant.ContentType contentType = APIUtil.getContentType(detail.pid);
            if (type.equals(contentType))
                result.add(detail);
        }
        return result;
    }

    /**
     * Every detail's pid must be non-null. Matching is exact and case-sensitive, and all matches,
     * duplicates included, are returned in list order.
     */
    public List<PosterDetail> getPosterDetailsByPid(String pid) {
        List<PosterDetail> result = new ArrayList<PosterDetail>();
        for (PosterDetail detail : mPosterDetails) {
            if (detail.pid.equals(pid))
                result.add(detail);
        }
        return result;
    }

    /**
     * The lookup runs only while image is empty. It copies the first cover URL into image, so
     * later calls return it without touching images. image stays empty when images is null or has
     * no covers.
     */
    public String getImageUrl() {
        if (image.equalsIgnoreCase("")) {
            if (images != null && images.urls.length > 0) {
                image = images.urls[0].url;
            }
        }
        return image;
    }

    // start and end are in seconds
    public boolean isOnNow() {
        // Dividing milliseconds by 1000 truncates to whole seconds, matching the units of start
        // and end.
        long now = Calendar.getInstance().getTimeInMillis() / 1000;
        // The end is exclusive. With start 1000 and end 2000, a now of 2000 gives false, while
        // isCurrent's inclusive check gives true at that same instant.
        return start <= now && end > now;
    }

    @Override
    public String toString() {
        // Prints every annotated field declared here plus parentTag, relation, isFreeContent,
        // channel and mPosterDetails. The inherited pid and title are not included.
        return "Poster{" +
                "parentTag='" + parentTag + '\'' +
                ", isReminded=" + isReminded +
                ", start=" + start +
                ", end=" + end +
                ", liveProgramPid='" + liveProgramPid + '\'' +
                ", liveChannelPid='" + liveChannelPid + '\'' +
                ", liveSeriesPid='" + liveSeriesPid + '\'' +
                ", availableUntil=" + availableUntil +
                ", genrePids=" + Arrays.toString(genrePids) +
                ", shortDescription='" + shortDescription + '\'' +
                ", ageRatingPid='" + ageRatingPid + '\'' +
                ", episodeTitle='" + episodeTitle + '\'' +
                ", episodeNumber=" + episodeNumber +
                ", description='" + description + '\'' +
                ", rating=" + rating +
                ", ratingTotalVotes=" + ratingTotalVotes +
                ", originCountry='" + originCountry + '\'' +
                ", originalTitle='" + originalTitle + '\'' +
                ", duration=" + duration +
                ", year=" + year +
                ", attributes=" + attributes +
                ", relation=" + relation +
                ", seriesPid='" + seriesPid + '\'' +
                ", seasonPid='" + seasonPid + '\'' +
                ", isRightChecked=" + isRightChecked +
                ", isFree=" + isFree +
                ", images=" + images +
                ", isFreeContent=" + isFreeContent +
                ", channel=" + channel +
                ", mPosterDetails=" + mPosterDetails +
                '}';
    }

    @Override
    public String getId() {
        return pid;
    }

    @Override
    public long getStart() {
        // Scales the seconds value to milliseconds for the EPG interface, so 1500 becomes 1500000.
        // getEnd does the same.
        return start * 1000;
    }

    @Override
    public long getEnd() {
        return end * 1000;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isCurrent() {
        // Compares wall-clock milliseconds with the scaled times, with both ends inclusive, unlike
        // isOnNow.
        long now = System.currentTimeMillis();
        return now >= getStart() && now <= getEnd();
    }

    /**
     * Returns null, and the two flag methods below return false.
     */
    @Override
    public String getDetailPid() {
        return null;
    }

    @Override
    public boolean isRtlNowContentAvailable() {
        return false;
    }

    @Override
    public boolean isContentEmphasizedByRtl() {
        return false;
    }
}
