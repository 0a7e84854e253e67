/*
 * Holds a slim summary of a poster. copyFrom copies pid, title and short description from a
 * non-null src and leaves ageRatingPid empty.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class PosterDetail extends AbstractModel {
	@SerializedName("ShortDescription")
	public String shortDescription = "";
	@SerializedName("AgeRatingPid")
	public String ageRatingPid =  "";

	public static PosterDetail copyFrom(Poster src) {
		PosterDetail result = new PosterDetail();
		result.pid = src.pid;
		result.title = src.title;
		result.shortDescription = src.shortDescription;
		return result;
	}
}
