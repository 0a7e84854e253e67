/*
 * Gson model of one playable format of a content item, holding its pid, media info, streaming
 * type, quality label and whether it is DRM protected.
 */
package com.garrano.si.data;

import com.google.gson.annotations.SerializedName;

public class MediaFormat {

    @SerializedName("MediaFormatPid")
    public String pid;

    @SerializedName("MediaInfo")
    public MediaInfo mediaInfo;

    @SerializedName("StreamingType")
    public String streamingType;

    @SerializedName("Quality")
    public String quality;

    @SerializedName("IsDRM")
    public boolean isDrmProtected;
}
