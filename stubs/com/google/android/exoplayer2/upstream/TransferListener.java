// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.TransferListener (r2.6 API shape): a type only, the project calls none of its members.
package com.google.android.exoplayer2.upstream;

public interface TransferListener<S> {
}
