/*
 * Read-only view of a media item's URL, content type, DRM info, extension info and start position;
 * BaseMedia implements it.
 */
package com.teldalio.proplayer.models;

public interface IMediaInfo {

	String getMediaUrl();

	String getContentType();

	ContentDrmInfo getDrmInfo();

	ContentExtension getExtensionInfo();

	int getPosition();

}
