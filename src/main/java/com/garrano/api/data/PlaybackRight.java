/*
 * Holds the content pid, streaming type and quality that a playback right applies to, all
 * defaulting to empty.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class PlaybackRight extends AbstractModel {
	@SerializedName("ContentPid")
	public String contentPid = "";
	@SerializedName("StreamingType")
	public String streamingType = "";
	@SerializedName("Quality")
    public String quality = "";

}
