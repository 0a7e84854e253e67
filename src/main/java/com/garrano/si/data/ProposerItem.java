/*
 * Represents one entry of a section, extending BaseContent with scheduling times, playback data,
 * episode details and display labels that Gson fills from JSON. Its layout and span methods turn
 * the itemType string into a numeric view type through Content.VIEW_TYPE, and on tablets some
 * types widen to two spans. copy builds a new item field by field, and getOrderPid wraps the
 * action's sort pid in a JSONObject. The Parcel constructor and writeToParcel keep their own
 * matching field order.
 */
package com.garrano.si.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garrano.api.datamanager.WebCMSDataManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProposerItem extends BaseContent implements Parcelable
{
    @SerializedName("ItemType")
    public String itemType;
    @SerializedName("Order")
    public int order;

    @SerializedName("StartTime")
    public long start;
    @SerializedName("EndTime")
    public long end;
    @SerializedName("AvailableUntil")
    public long available_until;
    @SerializedName("Duration")
    public long duration;
    @SerializedName("Progress")
    public long progress;
    @SerializedName("PlaybackOffset")
    public long playbackOffset;
    @SerializedName("Position")
    public int position;

    @SerializedName("SeasonNumber")
    public int seasonNumber;
    @SerializedName("EpisodeNumber")
    public int episodeNumber;
    @SerializedName("EpisodeTitle")
    public String episodeTitle;

    @SerializedName("ChannelName")
    public String channelTitle;

    @SerializedName("IsBookmarked")
    public boolean isBookmarked;
    @SerializedName("Year")
    public String year;
    @SerializedName("Genres")
    public List<String> genre;
    @SerializedName("Label")
    public String label;
    @SerializedName("Rtlmost")
    public boolean isRtlNowAvailable = false;
    @SerializedName("RtlmostTimeStart")
    public long rtlNowAvailableFrom = 0L;
    @SerializedName("RtlmostTimeEnd")
    public long rtlNowAvailableTo = 0L;
    /**
     * Not mapped from JSON, but kept through copy and the parcel.
     */
    public boolean isFakeItem = false;

    /**
     * Treats start and end as seconds since the epoch, since the current time in milliseconds is
     * divided by 1000. Example: start 1000, end 4600 and now 2800 give 1800 / 3600 = 50. Nothing
     * clamps the result, so it drops below 0 before start and rises above 100 after end.
     */
    public int getProgressInPercent()
    {
        long tmpWatchTime = (System.currentTimeMillis()/1000L - start);
        long tmpDuration = end-start;
        return (int) (((double) tmpWatchTime / (double) tmpDuration) * 100.0);
    }

    /**
     * The new item shares references such as images, action, contentInfo and genre with this one,
     * so mutating those objects affects both items.
     */
    public ProposerItem copy()
    {
        ProposerItem copiedObject = new ProposerItem();
        copiedObject.pid = pid;
        copiedObject.title = title;
        copiedObject.description = description;
        copiedObject.contentInfo = contentInfo;
        copiedObject.images = images;
        copiedObject.action = action;
        copiedObject.order = order;
        copiedObject.progress = progress;
        copiedObject.start = start;
        copiedObject.end = end;
        copiedObject.available_until = available_until;
        copiedObject.duration = duration;
        copiedObject.playbackOffset = playbackOffset;
        copiedObject.position = position;
        copiedObject.seasonNumber = seasonNumber;
        copiedObject.episodeNumber = episodeNumber;
        copiedObject.episodeTitle = episodeTitle;
        copiedObject.isBookmarked = isBookmarked;
        copiedObject.year = year;
        copiedObject.genre = genre;
        copiedObject.label = label;
        copiedObject.isFakeItem = isFakeItem;
        copiedObject.itemType = itemType;
        copiedObject.channelTitle = channelTitle;
        copiedObject.isRtlNowAvailable = isRtlNowAvailable;
        copiedObject.rtlNowAvailableFrom = rtlNowAvailableFrom;
        copiedObject.rtlNowAvailableTo = rtlNowAvailableTo;
        return copiedObject;
    }

    public JSONObject getOrderPid()
    {
        JSONObject object = new JSONObject();
        // If action.sortPid is null, JSONObject.put removes the key and an empty object is
        // returned; action itself must not be null.
        try { object.put("Pid", action.sortPid); }
        catch (JSONException e) { return null; }
        return object;
    }

    public ProposerItem() { }

    /**
     * Reads in the same order writeToParcel writes, covering only the fields declared in this
     * class; isFakeItem comes before the two time values on both sides.
     */
    protected ProposerItem(Parcel in)
    {
        order = in.readInt();
        itemType = in.readString();
        progress = in.readLong();
        start = in.readLong();
        end = in.readLong();
        available_until = in.readLong();
        duration = in.readLong();
        playbackOffset = in.readLong();
        seasonNumber = in.readInt();
        episodeNumber = in.readInt();
        episodeTitle = in.readString();
        channelTitle = in.readString();
        isBookmarked = in.readByte() != 0;
        year = in.readString();
        genre = in.createStringArrayList();
        label = in.readString();
        isRtlNowAvailable = in.readByte() != 0;
        isFakeItem  = in.readByte() != 0;
        rtlNowAvailableFrom = in.readLong();
        rtlNowAvailableTo = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(order);
        dest.writeString(itemType);
        dest.writeLong(progress);
        dest.writeLong(start);
        dest.writeLong(end);
        dest.writeLong(available_until);
        dest.writeLong(duration);
        dest.writeLong(playbackOffset);
        dest.writeInt(seasonNumber);
        dest.writeInt(episodeNumber);
        dest.writeString(episodeTitle);
        dest.writeString(channelTitle);
        dest.writeByte((byte) (isBookmarked ? 1 : 0));
        dest.writeString(year);
        dest.writeStringList(genre);
        dest.writeString(label);
        dest.writeByte((byte) (isRtlNowAvailable ? 1 : 0));
        dest.writeByte((byte) (isFakeItem ? 1 : 0));
        dest.writeLong(rtlNowAvailableFrom);
        dest.writeLong(rtlNowAvailableTo);
    }

    @Override
    public String getId() { return this.pid; }

    @Override
    public int getLayoutType() { return Content.VIEW_TYPE.getViewTypeCode(itemType); }

    @Override
    public int getSpanType()
    {
        // View type codes 1 and 2 get span type 1; every other code gets 0.
        int viewType = Content.VIEW_TYPE.getViewTypeCode(itemType);
        if (viewType == 1 || viewType == 2) { return 1; }
        return 0;
    }

    @Override
    public int getSpanCount()
    {
        // Starts from the base class value and replaces it with 2 only on tablets, and only for
        // view type codes 0, 4 and 9.
        int spanCount = super.getSpanCount();
        int viewType = Content.VIEW_TYPE.getViewTypeCode(itemType);
        if(WebCMSDataManager.isTablet() && (viewType == 0 || viewType == 4 || viewType == 9)) { spanCount = 2;}
        return spanCount;
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<ProposerItem> CREATOR = new Creator<ProposerItem>()
    {
        @Override
        public ProposerItem createFromParcel(Parcel in) { return new ProposerItem(in); }

        @Override
        public ProposerItem[] newArray(int size) { return new ProposerItem[size]; }
    };
}
