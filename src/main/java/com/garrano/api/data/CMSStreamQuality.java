/*
 * Holds a single stream quality value read from the JSON key Quality.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class CMSStreamQuality {
	@SerializedName("Quality")
	public String quality;
}
