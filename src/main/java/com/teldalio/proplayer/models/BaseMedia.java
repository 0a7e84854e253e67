/*
 * Mutable media description implementing IMediaInfo, with static factories for Widevine DASH, HLS
 * and offline HLS sources. Each factory sets the URL, a content type from Formats and a start
 * position of 0. Only the DASH factory fills mDrmInfo, and no factory sets mExtensionInfo. The
 * getters return the public fields as they are.
 */
package com.teldalio.proplayer.models;

import com.teldalio.proplayer.ProPlayerConfig;

public class BaseMedia implements IMediaInfo {

	public String mMediaUrl;
	public String mContentType;
	public ContentDrmInfo mDrmInfo;
	public ContentExtension mExtensionInfo;
	public int mPosition;

	/**
	 * The licence server key is read from the ProPlayerConfig instance when the object is created,
	 * so later config changes do not reach this object.
	 */
	public static BaseMedia createDrmProtectedMedai(String url) {
		BaseMedia simpleMedia = new BaseMedia();
		simpleMedia.mMediaUrl = url;
		simpleMedia.mContentType = Formats.MPEG_DASH_WIDEVINE_CONTENT_TYPE;
		simpleMedia.mDrmInfo = new ContentDrmInfo();
		simpleMedia.mDrmInfo.drmLicenceServerKey = ProPlayerConfig.getInstance().getWidevineLicenceServerKey();
		simpleMedia.mDrmInfo.drmScheme = "widevine";
		simpleMedia.mPosition = 0;
		return simpleMedia;
	}



	public static BaseMedia createSimpleMedia(String url) {
		BaseMedia simpleMedia = new BaseMedia();
		simpleMedia.mMediaUrl = url;
		simpleMedia.mContentType = Formats.HLS_CONTENT_TYPE;
		simpleMedia.mPosition = 0;
		return simpleMedia;

	}

	public static BaseMedia createSimpleOfflineMedia(String url) {
		BaseMedia simpleMedia = new BaseMedia();
		simpleMedia.mMediaUrl = url;
		simpleMedia.mContentType = Formats.HLS_OFFLINE_CONTENT_TYPE;
		simpleMedia.mPosition = 0;
		return simpleMedia;

	}




	@Override
	public String getMediaUrl() {
		return mMediaUrl;
	}

	@Override
	public String getContentType() {
		return mContentType;
	}

	@Override
	public ContentDrmInfo getDrmInfo() {
		return mDrmInfo;
	}

	@Override
	public ContentExtension getExtensionInfo() {
		return mExtensionInfo;
	}

	@Override
	public int getPosition() {
		return mPosition;
	}

}
