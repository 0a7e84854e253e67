/*
 * Base for link items: title, descriptions, URL, rating, child pids and availability come from
 * JSON, and the item id reported through ISection is pId.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public abstract class LNK implements ISection {
	@SerializedName("AgeRatingPid")
	public String ageRatingPid;

	@SerializedName("Description")
	public String description;

	@SerializedName("Title")
	public String title;

	@SerializedName("Url")
	public String url;

	@SerializedName("Relations")
	public RelationLNK relations;

	@SerializedName("ShortDescription")
	public String shortDescription;

	@SerializedName("Rating")
	public String rating;

	@SerializedName("RatingTotalVotes")
	public String ratingTotalVotes;

	@SerializedName("LinkedContentPid")
	public String contentPid;

	@SerializedName("Pid")
	public String pId;

	@SerializedName("AvailableUntil")
	public long availableUntil;

	/**
	 * These two carry no SerializedName; image starts empty rather than null.
	 */
	public String image = "";
	public int drawableImage;

	@Override
	public String getSectionItemId() {
		return pId;
	}
}
