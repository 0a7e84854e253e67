package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringEscapeUtils;

public class RecommendedItem extends AbstractModel {

	@SerializedName("value")
	public float value = 0;

	@SerializedName("creationDate")
	public String creationDate = "";

	@SerializedName("itemType")
	public String itemType = "";

	@SerializedName("url")
	public String url = "";

	@SerializedName("description")
	public String description = "";

	@SerializedName("id")
	public String id = "";

	@SerializedName("imageUrl")
	public String imageUrl = "";

	@SerializedName("profileData")
	public ProfileData profileData;

	/**
	 * Builds a minimal Poster. The description is HTML-unescaped into the title, so "&amp;"
	 * becomes "&". id becomes pid and imageUrl becomes image.
	 */
	public Poster toPoster() {
		Poster result = new Poster();
		result.title = StringEscapeUtils.unescapeHtml4(description);
		result.pid = id;
		result.image = imageUrl;
		return result;
	}

	public class ProfileData {

		@SerializedName("@nil")
		public boolean nil = true;

	}

}
