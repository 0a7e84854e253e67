/*
 * Playback states running from NONE through buffering, ready, playing and paused to end of media.
 */
package com.teldalio.proplayer.models;

public enum PlayerState {
	NONE,
	BUFFERING,
	READY,
	PLAYING,
	PAUSE,
	END_OF_MEDIA
}
