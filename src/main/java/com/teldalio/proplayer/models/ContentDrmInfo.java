/*
 * Holds the DRM settings for one media item: licence server key, scheme name and request
 * properties.
 */
package com.teldalio.proplayer.models;

public class ContentDrmInfo {

	public String drmLicenceServerKey;
	public String drmScheme;
	public String[] drmRequestProperties;

}
