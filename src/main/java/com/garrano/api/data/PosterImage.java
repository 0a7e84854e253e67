/*
 * Holds a poster's cover image URLs, read from the key Cover.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class PosterImage {
	@SerializedName("Cover")
	public PosterUrl[] urls;
}
