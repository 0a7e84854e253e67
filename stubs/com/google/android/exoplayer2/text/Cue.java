// Stand-in for ExoPlayer's com.google.android.exoplayer2.text.Cue (r2.6 API shape): a subtitle cue, a type only; the stand-in reads
// no subtitles, so it makes no cues.
package com.google.android.exoplayer2.text;

public class Cue {
}
