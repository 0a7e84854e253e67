// Stand-in for ExoPlayer's com.google.android.exoplayer2.trackselection.MappingTrackSelector (r2.6 API shape). It maps each track
// group of the media to the stand-in player's video (0), audio (1) or text (2) renderer by the MIME type of its first format. For
// each renderer it selects, of the tracks its override allows (else of its first group), the one with the highest bitrate, where
// an adaptive selection settles with ample bandwidth. A changed override tells the player, which switches to the new selection.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.ArrayList;
import java.util.List;

public abstract class MappingTrackSelector {

    public interface InvalidationListener {

        void onTrackSelectionsInvalidated();
    }

    private static final String[] RENDERER_TYPES = {"video/", "audio/", "text/"};

    public static final class MappedTrackInfo {

        public final int length;
        private final TrackGroupArray[] trackGroups;

        MappedTrackInfo(TrackGroupArray[] trackGroups) {
            this.trackGroups = trackGroups;
            this.length = trackGroups.length;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return trackGroups[rendererIndex];
        }

        /**
         * Each renderer handles every track mapped to it.
         */
        public int getTrackFormatSupport(int rendererIndex, int groupIndex, int trackIndex) {
            return RendererCapabilities.FORMAT_HANDLED;
        }
    }

    public static final class SelectionOverride {

        public final TrackSelection.Factory factory;
        public final int groupIndex;
        public final int[] tracks;

        public SelectionOverride(TrackSelection.Factory factory, int groupIndex, int... tracks) {
            this.factory = factory;
            this.groupIndex = groupIndex;
            this.tracks = tracks;
        }
    }

    private final TrackGroupArray[] overrideGroups = new TrackGroupArray[RENDERER_TYPES.length];
    private final SelectionOverride[] overrides = new SelectionOverride[RENDERER_TYPES.length];
    private MappedTrackInfo mappedTrackInfo;
    private InvalidationListener listener;

    public final void init(InvalidationListener listener) {
        this.listener = listener;
    }

    /**
     * Maps the media's track groups to the renderers and returns the format each renderer plays.
     */
    public final TrackSelectionArray selectTracks(TrackGroupArray trackGroups) {
        List<List<TrackGroup>> mapped = new ArrayList<>();
        for (String type : RENDERER_TYPES) {
            mapped.add(new ArrayList<TrackGroup>());
        }
        for (int i = 0; i < trackGroups.length; i++) {
            Format format = trackGroups.get(i).getFormat(0);
            String mimeType = format.sampleMimeType != null ? format.sampleMimeType : format.containerMimeType;
            for (int renderer = 0; mimeType != null && renderer < RENDERER_TYPES.length; renderer++) {
                if (mimeType.startsWith(RENDERER_TYPES[renderer])) {
                    mapped.get(renderer).add(trackGroups.get(i));
                    break;
                }
            }
        }
        TrackGroupArray[] rendererTrackGroups = new TrackGroupArray[RENDERER_TYPES.length];
        Format[] selection = new Format[RENDERER_TYPES.length];
        for (int renderer = 0; renderer < RENDERER_TYPES.length; renderer++) {
            List<TrackGroup> groups = mapped.get(renderer);
            rendererTrackGroups[renderer] = new TrackGroupArray(groups.toArray(new TrackGroup[groups.size()]));
            SelectionOverride override = rendererTrackGroups[renderer].equals(overrideGroups[renderer]) ? overrides[renderer] : null;
            if (override != null) {
                selection[renderer] = highestBitrate(groups.get(override.groupIndex), override.tracks);
            } else if (!groups.isEmpty()) {
                selection[renderer] = highestBitrate(groups.get(0), null);
            }
        }
        mappedTrackInfo = new MappedTrackInfo(rendererTrackGroups);
        return new TrackSelectionArray(selection);
    }

    /**
     * Of the given tracks (all when null) the one with the highest bitrate, the first on a tie.
     */
    private static Format highestBitrate(TrackGroup group, int[] tracks) {
        Format selected = null;
        for (int i = 0; i < (tracks != null ? tracks.length : group.length); i++) {
            Format format = group.getFormat(tracks != null ? tracks[i] : i);
            if (selected == null || format.bitrate > selected.bitrate) {
                selected = format;
            }
        }
        return selected;
    }

    /**
     * Null until a player has mapped the tracks of its media.
     */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return mappedTrackInfo;
    }

    /**
     * Applies while the renderer's mapped groups equal the given ones.
     */
    public final void setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
        overrideGroups[rendererIndex] = groups;
        overrides[rendererIndex] = override;
        invalidate();
    }

    public final void clearSelectionOverrides(int rendererIndex) {
        overrideGroups[rendererIndex] = null;
        overrides[rendererIndex] = null;
        invalidate();
    }

    protected final void invalidate() {
        if (listener != null) {
            listener.onTrackSelectionsInvalidated();
        }
    }
}
