/*
 * Describes something to play. The stream URL, streaming type, quality, content id and live flag
 * come from JSON. Alongside these it holds names, an image, stream URLs for HLS and SS in normal
 * and HD, a playback offset, a log id and screen flags. Every string except mediaSSId, description
 * and hboContentId starts empty.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class MediaUrl extends AbstractModel {
	@SerializedName("Url")
	public String url = "";

	@SerializedName("StreamingType")
	public String streamingType = "";
	@SerializedName("Quality")
	public String quality = "";
	@SerializedName("ContentId")
	public String contentId = "";
	public String programName = "";

	public String chanelName = "";
	public String mediaType = "";
	public String imageUrl = "";
	public String mediaUrl_SS = "";
	public String mediaUrl_HLS = "";
	public String mediaUrl_HD_HLS = "";
	public String mediaUrl_HD_SS = "";

	public Object episodes;

	@SerializedName("IsLive")
	public boolean isLive;

	public int playbackOffset = 0;
	public String usedPackageName = "";
	public int logId = 0;
	public String mediaSSId;

	public String description;

	public boolean isFullScreen;
	public String hboContentId;
}
