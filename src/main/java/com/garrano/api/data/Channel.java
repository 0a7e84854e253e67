/*
 * Models a TV channel parsed from JSON and adapts it to the EPG channel interface. Ordering,
 * equality and hashing all use pid, so two Channel objects with the same pid are interchangeable
 * in sets and sorted lists. The display image is resolved lazily from the Images map and cached in
 * image. A static helper finds a channel's image by title through the channel list held by
 * WebCMSDataManager.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.epgmodul.epg.domain.IEPGChannel;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class Channel extends AbstractModel implements Comparable<Channel>, IEPGChannel {
    @SerializedName("CallLetter")
    public String callLetter = "";

    @SerializedName("ChannelNumber")
    public String channelNumber = "";

    @SerializedName("Images")
    public Map<String, Object> images;

    @SerializedName("ShortDescription")
    public String shortDescription = "";

    @SerializedName("AgeRatingPid")
    public String ageRatingPid = "";

    @SerializedName("Attributes")
    public Attribute attributes;

    @SerializedName("IsFree")
    public boolean isFree = false;

    /**
     * Returns the cached image if one is already set. Otherwise it takes the Url of the first map
     * under Cover in images and stores it, so later calls skip the lookup. The value is left
     * unchanged when there is no Cover list or the list is empty.
     */
    public String getImage() {
        if (image.length() > 0)
            return image;
        if (images != null && images.containsKey("Cover")) {
            List<Map> list = (List)images.get("Cover");
            if (!list.isEmpty()) {
                image = (String)list.get(0).get("Url");
            }
        }
        return image;
    }

    /**
     * Scans the manager's channels and returns the image of the first one whose title matches
     * case-insensitively. A null or empty name, or no match, gives an empty string.
     */
    public static String getImageFromChannelName(String channelName) {
        if (StringUtils.isEmpty(channelName))
            return "";
        Channel[] listChannel = WebCMSDataManager.getInstance().getChannels();
        for(Channel channel : listChannel) {
            if(channelName.equalsIgnoreCase(channel.title))
                return channel.getImage();
        }
        return "";
    }

    @Override
    public int compareTo(Channel o) {
        return pid.compareTo(o.pid);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Channel channel = (Channel) o;

        return pid != null ? pid.equals(channel.pid) : channel.pid == null;

    }

    @Override
    public int hashCode() {
        return pid != null ? pid.hashCode() : 0;
    }

    @Override
    public String getChannelID() {
        return pid;
    }

    @Override
    public String getLiveChannelId() {
        return null;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public String getImageURL() {
        return getImage();
    }

    @Override
    public int getImageRes() {
        return 0;
    }
}
