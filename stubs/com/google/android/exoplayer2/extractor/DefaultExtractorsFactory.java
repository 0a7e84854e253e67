// Stand-in for ExoPlayer's com.google.android.exoplayer2.extractor.DefaultExtractorsFactory (r2.6 API shape): the stand-in extracts
// no samples, so the factory has nothing to make.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
