/*
 * Watches pinch gestures on the player frame and, when a pinch ends closing in full-screen mode,
 * locks swiping and switches the frame to mini-screen mode after a half-second timer.
 */
package com.teldalio.proplayer.gestures;

import android.os.CountDownTimer;
import android.view.ScaleGestureDetector;

import com.teldalio.proplayer.view.PlayerFrameView;

public class PlayerScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private PlayerFrameView frameView;

    public PlayerScaleListener(PlayerFrameView frameView) {
        super();
        this.frameView = frameView;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        // Only a factor below 1, the fingers moving closer at the end of the pinch, triggers the
        // switch; 1 or above is ignored.
        if (factor < 1) {
            this.zoomIn(factor);
        }
        super.onScaleEnd(detector);
    }


    public void zoomIn(float factor) {
        /* In full screen mode (display mode 2), pause swiping and
         * switch to mini screen mode after a short delay
         * */
        if (frameView != null && frameView.getDisplayMode() == PlayerFrameView.DISPLAY_MODE.FULLSCREEN) {

            // Swiping stays off for the 500 ms countdown; the 100 ms ticks do nothing, and
            // onFinish turns swiping back on before the mode change.
            frameView.setSwipeEnabled(false);
            new CountDownTimer(500, 100) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {

                    frameView.setSwipeEnabled(true);
                    frameView.enterMiniScreenMode(2);

                }
            }.start();
        }
    }
}
