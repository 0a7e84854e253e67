/*
 * Holds a channel entry of a package: its name, short description, image and an integer is_package
 * flag, all defaulting to empty or zero.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class PackageChannel {
	@SerializedName("channel_name")
	public String channelName = "";

	@SerializedName("channel_short_description")
	public String channelShortDescription = "";

	@SerializedName("channel_image")
	public String channelImage = "";

	@SerializedName("is_package")
	public int isPackage = 0;
}
