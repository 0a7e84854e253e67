/*
 * Base FrameLayout MVP view for the player, the counterpart of BasePlayerFragment for embedding a
 * player inside a layout. Its onStart, onPause, onResume, onStop and onDestory are plain methods,
 * not framework callbacks. The host must therefore call them to forward lifecycle events to the
 * presenter and the player frame view. Window focus changes arrive as a View callback and re-enter
 * full screen mode while the frame is in FULLSCREEN display mode. All IPlayerView callbacks are
 * empty defaults for subclasses.
 */
package com.teldalio.proplayer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.hannesdorfmann.mosby.mvp.layout.MvpFrameLayout;
import com.teldalio.proplayer.models.VideoStreamQuality;
import com.teldalio.proplayer.presenter.BasePlayerPresenter;

import java.util.List;

/**
 * Basic player view.
 */
public abstract class BasePlayerView<V extends IPlayerView, P extends BasePlayerPresenter<V>>
        extends MvpFrameLayout<V, P> implements IPlayerView {

    public BasePlayerView(Context context) {
        super(context);
    }

    public BasePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Subclasses return false to opt out of full screen on orientation change; nothing in this
     * class reads the value.
     */
    public boolean isEnterFullScreenModeByOrientationEnabled() {
        return true;
    }

    @Override
    public void showPauseState() {
    }

    @Override
    public void showPlayingState(boolean isLive) {

    }

    @Override
    public void showOrHideBuffering(boolean buffering) {

    }

    @Override
    public void updateVolume(int volume) {

    }

    @Override
    public void updateSeekPosition(int progressPercent, long position) {

    }

    @Override
    public void showErrorMessage(int messageId, String messageText) {

    }

    @Override
    public void showEndOfMedia() {

    }

    @Override
    public void updateStreamQualities(List<VideoStreamQuality> streamQualities) {

    }

    @Override
    public void onPreferredStreamQualitySelected(VideoStreamQuality previousStreamQuality) {

    }

    @Override
    public void onVideoStreamQualityChanged(VideoStreamQuality newStreamQuality) {

    }

    /**
     * Destroys the presenter.
     */
    public void onDestory() {
        if (presenter != null) {
            getPresenter().onDestroy();
        }
    }

    /**
     * The presenter is paused before the frame view; onResume notifies them in the same order.
     */
    public void onPause() {
        if (presenter != null) {
            getPresenter().onPause();
        }
        if (getPlayerFrameView() != null) {
            getPlayerFrameView().onPause();
        }
    }

    public void onResume() {
        if (presenter != null) {
            getPresenter().onResume();
        }
        if (getPlayerFrameView() != null) {
            getPlayerFrameView().onResume();
        }
    }

    public void onStart() {
        if (presenter != null) {
            getPresenter().onStart();
        }
    }

    public void onStop() {
        if (presenter != null) {
            getPresenter().onStop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Returns early when the presenter, its view or the frame view is missing, since the full
        // screen call needs all three.
        if (getPresenter() == null || getPresenter().getView() == null ||
                getPresenter().getView().getPlayerFrameView() == null) {
            return;
        }

        // Re-enter full screen mode in display mode 2, immediately on focus gain, delayed otherwise.
        final PlayerFrameView playerFrameView =
                getPresenter().getView().getPlayerFrameView();
        if (playerFrameView.getDisplayMode() == PlayerFrameView.DISPLAY_MODE.FULLSCREEN) {
            if (hasFocus) {
                playerFrameView.enterFullScreenMode(3);
            } else {
                // The delayed path waits 800 ms, longer than the 500 ms used by
                // BasePlayerFragment.
                playerFrameView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playerFrameView.enterFullScreenMode(3);
                    }
                }, 800);
            }
        }
    }
}
