/*
 * Wraps a poster from a search result with its relation label.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class SearchRelation extends AbstractModel {
	@SerializedName("Relation")
	public String relation;

	@SerializedName("Content")
	public Poster poster;
}
