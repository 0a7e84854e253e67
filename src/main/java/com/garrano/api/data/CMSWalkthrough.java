/*
 * Holds one walkthrough entry: an order number and a string for Android, two iPhone variants and
 * tablet, each defaulting to empty.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class CMSWalkthrough extends AbstractModel {
	@SerializedName("order")
	public int order = 0;
	@SerializedName("android")
	public String android = "";
	@SerializedName("ios_iphone")
	public String iosIphone = "";
	@SerializedName("ios_iphone5")
	public String iosIphone5 = "";
	@SerializedName("tablet")
	public String tablet = "";
}
