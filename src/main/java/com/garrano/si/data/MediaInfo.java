/*
 * Gson model of a stream to play, holding its URL, streaming type, log id and live flag, plus a
 * licence key that is set outside JSON mapping by name.
 */
package com.garrano.si.data;

import com.google.gson.annotations.SerializedName;

public class MediaInfo {

    @SerializedName("Url")
    public String mediaUrl;

    @SerializedName("StreamingType")
    public String contentType;

    @SerializedName("LogId")
    public long logId;

    @SerializedName("IsLive")
    public boolean isLive;

    /**
     * Has no SerializedName, so Gson matches it by the Java field name.
     */
    public String licenceServerKey;

    /**
     * Sets only the URL and the streaming type "HLS", so logId stays 0 and isLive stays false.
     */
    public static MediaInfo createHLSMediaInfo(String url) {
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.mediaUrl = url;
        mediaInfo.contentType = "HLS";
        return mediaInfo;
    }
}
