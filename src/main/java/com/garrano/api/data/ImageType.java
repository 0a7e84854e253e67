/*
 * Groups the cover and banner image arrays read from JSON.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class ImageType {
	@SerializedName("Cover")
	public ImagePromo[] covers;

	@SerializedName("Banner")
	public ImagePromo[] banners;
}
