/*
 * String content-type tags; BaseMedia's factories assign three of them to mContentType.
 */
package com.teldalio.proplayer.models;

public interface Formats {
	String HLS_CONTENT_TYPE = "HLS";
	String HLS_OFFLINE_CONTENT_TYPE = "HLS_OFFLINE";
	String SS_CONTENT_TYPE = "SS";
	String MPEG_DASH_WIDEVINE_CONTENT_TYPE = "DashWidevine";

}
