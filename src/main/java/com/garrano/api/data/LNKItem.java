/*
 * Holds one link image: its image class and its URL.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class LNKItem {
	@SerializedName("ImageClass")
	public String imageClass;
	@SerializedName("Url")
	public String url;
}
