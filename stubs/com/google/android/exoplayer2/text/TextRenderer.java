// Stand-in for ExoPlayer's com.google.android.exoplayer2.text.TextRenderer (r2.6 API shape): only its Output, the receiver of cues.
package com.google.android.exoplayer2.text;

import java.util.List;

public final class TextRenderer {

    private TextRenderer() {
    }

    public interface Output {

        void onCues(List<Cue> cues);
    }
}
