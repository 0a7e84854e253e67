/*
 * Extends Poster with a release date, a season number and a list of episode posters.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Season extends Poster {
	@SerializedName("ReleaseDate")
	public String releaseDate = "";
	@SerializedName("SeasonNumber")
	public String seasonNumber = "";
     public List<Poster> episodes;
	
	
}
