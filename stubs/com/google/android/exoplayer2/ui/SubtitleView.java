// Stand-in for ExoPlayer's com.google.android.exoplayer2.ui.SubtitleView (r2.6 API shape): the view over the video that shows
// subtitle cues. The stand-in player reads no subtitles and sends no cues, so it stays empty.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextRenderer;

import java.util.List;

public final class SubtitleView extends View implements TextRenderer.Output {

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The user's caption style; there are no cues to style.
     */
    public void setUserDefaultStyle() {
    }

    public void setUserDefaultTextSize() {
    }

    @Override
    public void onCues(List<Cue> cues) {
    }
}
