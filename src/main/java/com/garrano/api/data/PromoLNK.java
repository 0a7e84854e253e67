/*
 * Holds the banner link items of a promotion, read from Banner.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class PromoLNK {
	@SerializedName("Banner")
	public LNKItem[] banners;
}
