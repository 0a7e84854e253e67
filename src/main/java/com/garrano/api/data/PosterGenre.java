/*
 * Pairs a list of posters with their genre, which starts as a new Genre.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class PosterGenre extends AbstractModel {
	@SerializedName("List")
	public Poster[] posters;
	public Genre genre;

	public PosterGenre(){
		genre = new Genre();
	}
	
	/**
	 * Changes posterDB in place: each entry gets the first genre whose pid matches its own,
	 * ignoring case. Unmatched entries keep the constructor's Genre. The order is not changed, and
	 * the same array is returned.
	 */
	public static PosterGenre[] reOderPosterGenre(Genre[] genreID, PosterGenre[] posterDB) {
		for(PosterGenre posterScreens : posterDB)
		{
			String pId = posterScreens.pid;
			for(Genre genres : genreID)
			{
				if(pId.equalsIgnoreCase(genres.pid))
				{
					posterScreens.genre = genres;
					break;
				}
			}
		}
		return posterDB;
	}
	
}
