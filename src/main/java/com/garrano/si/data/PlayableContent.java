/*
 * Gson model pairing a content pid with its list of available media formats.
 */
package com.garrano.si.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlayableContent {

    @SerializedName("Pid")
    public String pid;

    @SerializedName("MediaFormats")
    public List<MediaFormat> mediaFormats;
}
