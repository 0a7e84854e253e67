/*
 * Builds a list of playable video qualities from ExoPlayer's mapped track info and applies a
 * chosen quality cap as a track selection override. updateStreamQualityies must run first. It
 * finds the video renderer, collects every track reported as FORMAT_HANDLED, and sorts the tracks
 * from highest to lowest quality. selectVideoStreamQuality then keeps the qualities at or below
 * the requested one, turns them into a SelectionOverride, and either sets it on the trackSelector
 * for that renderer index or clears the overrides. selectionOverride, selectedGroupIndex and
 * trackGroups carry state from one step to the next.
 */
package com.teldalio.proplayer.logic;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.common.base.Strings;
import com.teldalio.proplayer.models.VideoStreamQuality;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoStreamQualitySelectionHelper {
    /**
     * Used when exactly one track is chosen, since a fixed selection holds a single track.
     */
    private static final TrackSelection.Factory fixedTrackSelectionFactory = new FixedTrackSelection.Factory();
    private MappingTrackSelector.SelectionOverride selectionOverride;

    /**
     * Renderer index of the video tracks, or -1 when none was found; passed to
     * setSelectionOverride and clearSelectionOverrides.
     */
    private int selectedGroupIndex = -1;
    /**
     * Caller-supplied factory used for overrides that list more than one track.
     */
    private final TrackSelection.Factory trackSelectionFactory;
    private MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
    private List<VideoStreamQuality> qualities = new ArrayList<>();
    private TrackGroupArray trackGroups;
    private MappingTrackSelector trackSelector;


    public VideoStreamQualitySelectionHelper(MappingTrackSelector trackSelector, TrackSelection.Factory factory) {
        this.trackSelector = trackSelector;
        this.trackSelectionFactory = factory;
    }

    /**
     * Returns the first renderer index whose first group's first format has a container or sample
     * MIME type starting with "video", or -1 if none matches; other groups and formats are not
     * inspected.
     */
    private int findVideoGroupIndex() {

        for (int i = 0; i < mappedTrackInfo.length; i++) {
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
            if(trackGroups != null && trackGroups.length > 0) {
                TrackGroup trackGroup = trackGroups.get(0);
                if(trackGroup != null && trackGroup.length > 0) {
                    String mimeType = trackGroup.getFormat(0).containerMimeType;
                    String sampleType = trackGroup.getFormat(0).sampleMimeType;
                    if ((!Strings.isNullOrEmpty(mimeType) && mimeType.startsWith("video")) || (!Strings.isNullOrEmpty(sampleType) && sampleType.startsWith("video"))) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * The factory depends on the track count: one track uses the fixed factory and more than one
     * uses the caller's factory.
     */
    private void applyOverride(int index, int[] tracks) {
        TrackSelection.Factory factory = tracks.length == 1 ? fixedTrackSelectionFactory : trackSelectionFactory;
        selectionOverride = new MappingTrackSelector.SelectionOverride(factory, index, tracks);
    }

    /**
     * One quality gives a fixed override. With more than one, the override is rebuilt on each pass
     * with one more track, for example track indices 2, 3, 4 in group 0 giving tracks [2,3,4].
     * Each rebuild takes that pass's group index, so the result carries the last quality's group.
     * An empty list leaves the override null.
     */
    private void applyQualities(List<VideoStreamQuality> qualities) {

        if(qualities.size() == 1) {
            VideoStreamQuality quality = qualities.get(0);
            selectionOverride = new MappingTrackSelector.SelectionOverride(fixedTrackSelectionFactory, quality.groupIndex, quality.trackIndex);
        } else if(qualities.size() > 1) { // choose override for video qualities
            selectionOverride = null;
            for(VideoStreamQuality q: qualities) {
                applyOverride(q.groupIndex, appendTrack(selectionOverride, q.trackIndex));
            }
        } else{
            selectionOverride = null;
        }
    }

    /**
     * Copies the existing override's tracks into an array one longer and puts the new track last,
     * for example [1,4] plus 7 gives [1,4,7]; a null override starts a one-element array.
     */
    private static int[] appendTrack(MappingTrackSelector.SelectionOverride override, int track) {
        int[] tracks;
        if (override == null) {
            tracks = new int[1];
        } else {
            tracks = Arrays.copyOf(override.tracks, override.tracks.length + 1);
        }
        tracks[tracks.length - 1] = track;
        return tracks;
    }

    /**
     * Returns the list object itself; updateStreamQualityies replaces it with a new list rather
     * than changing it in place.
     */
    public List<VideoStreamQuality> getVideoStreamQualities() {
        return qualities;
    }

    /**
     * Requires updateStreamQualityies to have run. For example, with sorted qualities [1080, 720,
     * 480], asking for 720 keeps [720, 480].
     */
    public void selectVideoStreamQuality(VideoStreamQuality quality) {
        if(qualities != null && !qualities.isEmpty()) {
            List<VideoStreamQuality> newQualities = new ArrayList<>();
            for(VideoStreamQuality q : qualities) {
                if (q.getQuality() <= quality.getQuality())
                    newQualities.add(q);
            }

            // If no quality is low enough, for example a request of 240 against [1080, 720, 480],
            // the last entry is used, which is the lowest because the list is sorted in descending
            // order.
            if(newQualities.isEmpty()) {
                newQualities.add(qualities.get(qualities.size()-1));
            }

            applyQualities(newQualities);
            // A null override means no qualities were kept, so any earlier override on this
            // renderer is removed instead.
            if (selectionOverride != null) {
                trackSelector.setSelectionOverride(selectedGroupIndex, trackGroups, selectionOverride);
            } else {
                trackSelector.clearSelectionOverrides(selectedGroupIndex);
            }
        }
    }

    public void updateStreamQualityies(MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
        this.mappedTrackInfo = mappedTrackInfo;
        selectedGroupIndex = findVideoGroupIndex();

        if(selectedGroupIndex > -1) {
            trackGroups = this.mappedTrackInfo.getTrackGroups(selectedGroupIndex);
            // A fresh list is assigned, so a list handed out earlier by getVideoStreamQualities
            // keeps its old contents.
            if(qualities.size() > 0) {
                qualities = new ArrayList<>();
            }
            TrackGroup group;
            for(int i = 0; i < trackGroups.length; i++) {
                group = trackGroups.get(i);
                for (int j = 0; j < group.length; j++) {
                    int formatSupport = this.mappedTrackInfo.getTrackFormatSupport(selectedGroupIndex, i, j);
                    // Only tracks the renderer reports as FORMAT_HANDLED are offered; other
                    // support levels are skipped.
                    if(formatSupport == RendererCapabilities.FORMAT_HANDLED) {
                        qualities.add(new VideoStreamQuality(i, j, group.getFormat(j)));
                    }
                }

            }

            // Sorting puts the highest quality first, which selectVideoStreamQuality relies on
            // when it falls back to the last element.
            Collections.sort(qualities, new QualityComparator());
        } else {
            // No video renderer gives an empty list, and selectedGroupIndex stays -1.
            qualities = new ArrayList<>();
        }
    }

    private class QualityComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareQualities((VideoStreamQuality) o1, (VideoStreamQuality) o2);
        }

        /**
         * Orders higher quality first and breaks ties by higher bitrate first; when either bitrate
         * is Format.NO_VALUE, or both bitrates are equal, it returns 0.
         */
        public int compareQualities(VideoStreamQuality stream1, VideoStreamQuality stream2) {

            if(stream1.getQuality() > stream2.getQuality()) {
                return -1;
            } else if(stream1.getQuality() < stream2.getQuality()) {
                return 1;
            } else if(stream1.getQuality() == stream2.getQuality() && stream1.format.bitrate != Format.NO_VALUE && stream2.format.bitrate != Format.NO_VALUE) {
                if(stream1.format.bitrate > stream2.format.bitrate) {
                    return -1;
                } else if(stream1.format.bitrate < stream2.format.bitrate) {
                    return 1;
                }
            }

            return 0;
        }
    }
}
