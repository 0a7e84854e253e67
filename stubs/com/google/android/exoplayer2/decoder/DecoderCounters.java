// Stand-in for ExoPlayer's com.google.android.exoplayer2.decoder.DecoderCounters (r2.6 API shape): a listener parameter type only;
// the stand-in decodes nothing.
package com.google.android.exoplayer2.decoder;

public final class DecoderCounters {
}
