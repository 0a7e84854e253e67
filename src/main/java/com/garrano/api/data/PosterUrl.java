/*
 * Holds a single image URL read from the JSON key Url.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class PosterUrl {
	@SerializedName("Url")
	public String url;

}
