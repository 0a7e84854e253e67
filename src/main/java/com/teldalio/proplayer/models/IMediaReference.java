/*
 * Contract for a media reference given by URL and pid, which redeclares equals so that
 * implementers define equality.
 */
package com.teldalio.proplayer.models;

public interface IMediaReference {

	String getMediaUrl();

	String getMediaReferencePid();

	@Override
	boolean equals(Object obj);

}
