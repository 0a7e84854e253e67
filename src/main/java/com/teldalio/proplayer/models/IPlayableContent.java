package com.teldalio.proplayer.models;

import java.util.List;

//Representation of PlayableContent for player
public interface IPlayableContent {

	/**
	 * Each format carries its own media info, so one item can offer several.
	 */
	String getPid();
	List<IMediaFormat> getMediaFormats();

}
