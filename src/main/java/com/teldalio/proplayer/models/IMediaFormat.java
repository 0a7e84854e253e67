/*
 * Contract for one format of playable content: its media info, quality and streaming-type strings,
 * and pid.
 */
package com.teldalio.proplayer.models;

public interface IMediaFormat {


	IMediaInfo getMediaInfo();

	String getQuality();

	String getStreamingType();

	String getPid();
}
