// Stand-in for ExoPlayer's com.google.android.exoplayer2.source.BehindLiveWindowException (r2.6 API shape): thrown when a live stream
// has moved past the position being loaded.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public final class BehindLiveWindowException extends IOException {
}
