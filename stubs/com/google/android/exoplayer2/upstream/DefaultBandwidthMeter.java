// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.DefaultBandwidthMeter (r2.6 API shape): handed to data sources and the
// adaptive selection; the stand-in selects tracks without a bandwidth estimate.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements TransferListener<Object> {
}
