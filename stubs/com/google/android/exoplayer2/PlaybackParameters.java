// Stand-in for ExoPlayer's com.google.android.exoplayer2.PlaybackParameters (r2.6 API shape): a listener parameter type only; the
// stand-in always plays at normal speed and never reports a change.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
