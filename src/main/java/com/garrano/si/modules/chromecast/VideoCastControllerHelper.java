package com.garrano.si.modules.chromecast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.garrano.si.ui.activities.chromecast.CastControllerActivity;
import com.garrano.si.ui.fragments.player.chromecast.MyTVCastMeta;

/**
 * Builds the cast media from a MyTVCastMeta, loads it on the receiver and opens the cast
 * controller. The media travels between screens as a Bundle (the "media" extra): the stream url,
 * the stream type, the metadata strings, the start position and the autoplay flag.
 */
public class VideoCastControllerHelper {

    public static final String EXTRA_MEDIA = "media";
    public static final String EXTRA_SHOULD_START = "shouldStart";

    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_IMAGE_URL = "imageUrl";
    public static final String KEY_CONTENT_PID = "contentPid";

    private static final String KEY_URL = "url";
    private static final String KEY_STREAM_TYPE = "streamType";
    private static final String KEY_METADATA = "metadata";
    private static final String KEY_POSITION = "position";
    private static final String KEY_AUTOPLAY = "autoplay";

    public static Bundle getMediaWrapperFrom(MyTVCastMeta meta) {
        return toBundle(buildMediaInfo(meta), meta.position, meta.isAutoplay);
    }

    /**
     * Loads the media on the current session's receiver, then opens the controller without a
     * second load. Throws when no session is connected.
     */
    public static void startChromeCast(Activity activity, MyTVCastMeta meta) {
        MediaInfo mediaInfo = buildMediaInfo(meta);
        CastContext.getSharedInstance(activity).getSessionManager().getCurrentCastSession()
                .getRemoteMediaClient().load(mediaInfo, meta.isAutoplay, meta.position);
        startCastControllerActivity(activity, mediaInfo, meta.position, false);
    }

    /**
     * With shouldStart the controller loads the media itself, from position, playing.
     */
    public static void startCastControllerActivity(Context context, MediaInfo mediaInfo, int position, boolean shouldStart) {
        Intent intent = new Intent(context, CastControllerActivity.class);
        intent.putExtra(EXTRA_MEDIA, toBundle(mediaInfo, position, true));
        intent.putExtra(EXTRA_SHOULD_START, shouldStart);
        context.startActivity(intent);
    }

    public static MediaInfo getMediaInfo(Bundle media) {
        MediaMetadata metadata = new MediaMetadata();
        Bundle metadataBundle = media.getBundle(KEY_METADATA);
        for (String key : metadataBundle.keySet()) {
            metadata.putString(key, metadataBundle.getString(key));
        }
        return new MediaInfo.Builder(media.getString(KEY_URL))
                .setStreamType(media.getInt(KEY_STREAM_TYPE))
                .setMetadata(metadata)
                .build();
    }

    public static int getPosition(Bundle media) {
        return media.getInt(KEY_POSITION);
    }

    public static boolean isAutoplay(Bundle media) {
        return media.getBoolean(KEY_AUTOPLAY);
    }

    /**
     * Live media shows the programme as title and the channel as subtitle.
     */
    private static MediaInfo buildMediaInfo(MyTVCastMeta meta) {
        MediaMetadata metadata = new MediaMetadata();
        metadata.putString(MediaMetadata.KEY_TITLE, meta.programName);
        metadata.putString(MediaMetadata.KEY_SUBTITLE, meta.channelName);
        metadata.putString(KEY_DESCRIPTION, meta.description);
        metadata.putString(KEY_IMAGE_URL, meta.imageUrl);
        metadata.putString(KEY_CONTENT_PID, meta.mediaContentPid);
        return new MediaInfo.Builder(meta.url)
                .setStreamType(meta.isLive ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED)
                .setMetadata(metadata)
                .build();
    }

    private static Bundle toBundle(MediaInfo mediaInfo, int position, boolean autoplay) {
        Bundle metadataBundle = new Bundle();
        MediaMetadata metadata = mediaInfo.getMetadata();
        for (String key : metadata.keySet()) {
            metadataBundle.putString(key, metadata.getString(key));
        }
        Bundle media = new Bundle();
        media.putString(KEY_URL, mediaInfo.getContentId());
        media.putInt(KEY_STREAM_TYPE, mediaInfo.getStreamType());
        media.putBundle(KEY_METADATA, metadataBundle);
        media.putInt(KEY_POSITION, position);
        media.putBoolean(KEY_AUTOPLAY, autoplay);
        return media;
    }
}
