// Stand-in for ExoPlayer's com.google.android.exoplayer2.util.Predicate (r2.6 API shape).
package com.google.android.exoplayer2.util;

public interface Predicate<T> {

    boolean evaluate(T input);
}
