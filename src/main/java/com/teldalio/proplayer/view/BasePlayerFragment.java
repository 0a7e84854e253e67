/*
 * Base Fragment for player screens that forwards lifecycle events to the MVP presenter and the
 * player frame view. It also switches that view to full screen when the device turns to landscape,
 * or when window focus changes while in full screen. Pause notifies the presenter, then the frame
 * view, then super, while resume and start call super first. The player therefore stops before the
 * fragment does and restarts after it. The IPlayerView callbacks are empty, so subclasses override
 * only the ones they need.
 */
package com.teldalio.proplayer.view;

import android.content.res.Configuration;

import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.teldalio.proplayer.presenter.BasePlayerPresenter;

/**
 * Base player fragment.
 */
public abstract class BasePlayerFragment<V extends IPlayerView, P extends BasePlayerPresenter<V>>
        extends MvpFragment<V, P> implements IPlayerView {

    /**
     * Subclasses return false to keep a landscape rotation from forcing full screen.
     */
    public boolean isEnterFullScreenModeByOrientationEnabled() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a landscape change while the frame is in MINISCREEN mode triggers full screen, so a
        // frame that is already full screen is not re-entered.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && isEnterFullScreenModeByOrientationEnabled()
                && getPlayerFrameView() != null
                && getPlayerFrameView().getDisplayMode() == PlayerFrameView.DISPLAY_MODE.MINISCREEN) {
            getPlayerFrameView().enterFullScreenMode(1);
        }

    }

    /**
     * Stops and destroys the presenter.
     */
    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // The presenter is stopped before it is destroyed, and both happen before super tears
            // down the view.
            getPresenter().onStop();
            getPresenter().onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            getPresenter().onPause();
        }
        if (getPlayerFrameView() != null) {
            getPlayerFrameView().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            getPresenter().onResume();
        }
        if (getPlayerFrameView() != null) {
            getPlayerFrameView().onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            getPresenter().onStart();
        }
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            getPresenter().onStop();
        }
        super.onStop();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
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
                // On focus loss, the call is posted to the frame view's message queue and runs 500
                // ms later.
                playerFrameView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playerFrameView.enterFullScreenMode(3);
                    }
                }, 500);
            }
        }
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
    public void updateVolume(int mute) {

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
}
