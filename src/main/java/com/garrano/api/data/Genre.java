/*
 * Extends the shared model with an age rating pid for a genre.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class Genre extends AbstractModel {
	@SerializedName("AgeRatingPid")
  	public String ageRatingPid;
}
