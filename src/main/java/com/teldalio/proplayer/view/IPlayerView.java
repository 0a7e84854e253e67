/*
 * Callbacks a player UI implements to show playback state, buffering, volume, seek progress,
 * errors, end of media and stream quality changes. It also exposes its context and the
 * PlayerFrameView that the base player views use for display mode changes.
 */
package com.teldalio.proplayer.view;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.teldalio.proplayer.models.VideoStreamQuality;

import java.util.List;

/**
 * Proplayer view.
 */
public interface IPlayerView extends MvpView {
    Context getContext();

    void showPauseState();

    void showPlayingState(boolean isLive);

    void showOrHideBuffering(boolean buffering);

    void updateVolume(int volume);

    void updateSeekPosition(int progressPercent, long position);

    void showErrorMessage(int errorType, String errorMessage);

    void showEndOfMedia();

    void updateStreamQualities(List<VideoStreamQuality> streamQualities);

    void onVideoStreamQualityChanged(VideoStreamQuality streamQuality);

    void onPreferredStreamQualitySelected(VideoStreamQuality streamQuality);

    PlayerFrameView getPlayerFrameView();
}
