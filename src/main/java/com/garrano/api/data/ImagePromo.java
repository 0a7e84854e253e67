/*
 * Holds one image URL read from the key Url, defaulting to empty.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class ImagePromo {
	@SerializedName("Url")
	public String url = "";
}
