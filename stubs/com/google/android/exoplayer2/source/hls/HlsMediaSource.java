// Stand-in for ExoPlayer's com.google.android.exoplayer2.source.hls.HlsMediaSource (r2.6 API shape). It reads the playlist at the
// URI; a master playlist's #EXT-X-STREAM-INF variants become one track group (bitrate, resolution, sample MIME type from the
// CODECS attribute; a variant without CODECS is video, as real ExoPlayer takes it for muxed video whose codec the segments
// tell, here H.264) and its first variant's media playlist is read; a media playlist is its one variant. The media playlist gives the duration and whether it has
// ended (a live stream otherwise); its first segment is read as the stand-in's buffering. The manifest is the media playlist.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HlsMediaSource extends MediaSource {

    private static final String MIME_TYPE_M3U8 = "application/x-mpegURL";
    private static final Pattern BANDWIDTH = Pattern.compile("[:,]BANDWIDTH=(\\d+)");
    private static final Pattern RESOLUTION = Pattern.compile("[:,]RESOLUTION=(\\d+)x(\\d+)");
    private static final Pattern CODECS = Pattern.compile("[:,]CODECS=\"([^\"]*)\"");
    private static final Pattern EXTINF = Pattern.compile("#EXTINF:([\\d.]+)");

    private final Uri uri;

    public HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Handler eventHandler,
            MediaSourceEventListener eventListener) {
        super(dataSourceFactory, eventHandler, eventListener);
        this.uri = uri;
    }

    @Override
    public Timeline load() throws IOException {
        Uri playlistUri = uri;
        String[] lines = readLines(playlistUri);
        List<Format> variants = new ArrayList<>();
        List<String> variantUris = new ArrayList<>();
        String variantAttributes = null;
        for (String line : lines) {
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                variantAttributes = line;
            } else if (variantAttributes != null && !line.isEmpty() && !line.startsWith("#")) {
                variantUris.add(line);
                variants.add(new Format(Integer.toString(variants.size()), MIME_TYPE_M3U8, sampleMimeType(variantAttributes),
                        intAttribute(BANDWIDTH, variantAttributes, 1), intAttribute(RESOLUTION, variantAttributes, 1),
                        intAttribute(RESOLUTION, variantAttributes, 2)));
                variantAttributes = null;
            }
        }
        if (variants.isEmpty()) {
            // A media playlist is its one variant, of the format its segments tell (H.264 here).
            trackGroups = new TrackGroupArray(new TrackGroup(new Format("0", MIME_TYPE_M3U8, "video/avc", Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE)));
        } else {
            trackGroups = new TrackGroupArray(new TrackGroup(variants.toArray(new Format[variants.size()])));
            playlistUri = resolve(uri, variantUris.get(0));
            lines = readLines(playlistUri);
        }

        boolean hasEndTag = false;
        long durationUs = 0;
        List<String> segments = new ArrayList<>();
        for (String line : lines) {
            Matcher extinf = EXTINF.matcher(line);
            if (extinf.lookingAt()) {
                durationUs += (long) (Double.parseDouble(extinf.group(1)) * 1000000);
            } else if (line.equals("#EXT-X-ENDLIST")) {
                hasEndTag = true;
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                segments.add(line);
            }
        }
        if (!segments.isEmpty()) {
            read(resolve(playlistUri, segments.get(0)));
        }
        manifest = new HlsMediaPlaylist(hasEndTag);
        return new SinglePeriodTimeline(durationUs / 1000, true, !hasEndTag);
    }

    private String[] readLines(Uri uri) throws IOException {
        String playlist = new String(read(uri), "UTF-8").trim();
        if (!playlist.startsWith("#EXTM3U")) {
            throw new IOException("Input does not start with the #EXTM3U header: " + uri);
        }
        return playlist.split("\\s*\\n\\s*");
    }

    private static int intAttribute(Pattern pattern, String attributes, int group) {
        Matcher matcher = pattern.matcher(attributes);
        return matcher.find() ? Integer.parseInt(matcher.group(group)) : Format.NO_VALUE;
    }

    /**
     * The MIME type of the first video codec in CODECS, else of the first audio codec; null when
     * CODECS names neither; H.264 video without CODECS.
     */
    private static String sampleMimeType(String attributes) {
        Matcher matcher = CODECS.matcher(attributes);
        if (!matcher.find()) {
            return "video/avc";
        }
        String audio = null;
        for (String codec : matcher.group(1).split(",")) {
            codec = codec.trim();
            if (codec.startsWith("avc1") || codec.startsWith("avc3")) {
                return "video/avc";
            } else if (codec.startsWith("hvc1") || codec.startsWith("hev1")) {
                return "video/hevc";
            } else if (codec.startsWith("mp4a")) {
                audio = "audio/mp4a-latm";
            }
        }
        return audio;
    }

    /**
     * Resolves a playlist reference against the playlist's own URI (URL or local path).
     */
    private static Uri resolve(Uri base, String reference) {
        return Uri.parse(URI.create(base.toString()).resolve(reference).toString());
    }
}
