/*
 * Wraps a poster with its relation label.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class PosterRelated extends AbstractModel {
	@SerializedName("Relation")
	public String relation;

	@SerializedName("Content")
	public Poster poster;

	/**
	 * Returns the wrapped posters in input order after setting liveChannelPid on each one. The
	 * Poster objects themselves are changed, not copies, and each one must be non-null.
	 */
	public static Poster[] getPosters(PosterRelated[] relates, String liveChannelPid) {
		Poster[] posters = new Poster[relates.length];
		for (int i = 0; i < relates.length; i++) {
            PosterRelated related = relates[i];
            related.poster.liveChannelPid = liveChannelPid;
            posters[i] = related.poster;
		}
		return posters;
	}
}
