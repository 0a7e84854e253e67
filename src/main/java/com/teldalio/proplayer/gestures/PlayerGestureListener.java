/*
 * Drives dragging of a player frame and hands multi-finger touches to its scale detector. onTouch
 * tracks a single-finger drag from raw screen coordinates in fields kept between calls:
 * ACTION_DOWN records the origin and marks START, the first ACTION_MOVE past the threshold fixes
 * the swipe axis and marks INPROGRESS, and later moves and the final ACTION_UP pass the current
 * offset to the frame's animatePlayer. Dragging happens only in mini-screen mode and while
 * setDisableSwipe has not turned it off; a full-screen down just sets up the full-screen viewport.
 */
package com.teldalio.proplayer.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.teldalio.proplayer.PlayerUtil;
import com.teldalio.proplayer.view.PlayerFrameView;

public class PlayerGestureListener extends OnSwipeTouchListener {
    private PlayerFrameView frameView;
    /**
     * Pixel distance a drag must exceed before an axis is chosen.
     */
    int swipeThreshold = 10;

    int downX;

    int deltaX;

    int downY;

    int deltaY;
    /**
     * Axis whose offset is sent to the frame; it stays fixed once the status is INPROGRESS, until
     * the next ACTION_DOWN.
     */
    PlayerUtil.SWIPE_MODE swipeMode;

    PlayerUtil.SWIPE_STATUS swipeStatus;
    private boolean swipeDisabled = false;




    public PlayerGestureListener(Context ctx,PlayerFrameView frameView, int distanceThreshold, int velocityThreshold) {
        super(ctx,distanceThreshold,velocityThreshold);
        this.frameView = frameView;
        this.downX = this.deltaX = this.downY = this.deltaY = 0;
        this.swipeMode = PlayerUtil.SWIPE_MODE.X;
        this.swipeStatus = PlayerUtil.SWIPE_STATUS.STOP;
    }

    private void enableFullScreenViewport() {

        // display mode 2: full screen
        if (frameView != null && frameView.getDisplayMode() == PlayerFrameView.DISPLAY_MODE.FULLSCREEN) {

            frameView.setupFullScreenViewport(true);
        }
    }

    private void animateSwipe(int action) {
        // display mode 0: mini screen
        if (frameView != null && (frameView.getDisplayMode() == PlayerFrameView.DISPLAY_MODE.MINISCREEN)) {

            // No animation call when the finger ends where it started, such as a tap.
            if (this.deltaX != 0 || this.deltaY != 0) {
                // Only the offset on the chosen axis is sent: a Y-mode drag with deltaX 30 and
                // deltaY -90 passes -90.
                int delta = PlayerUtil.SWIPE_MODE.X == this.swipeMode ? this.deltaX : this.deltaY;
                frameView.animatePlayer(action,delta, this.swipeMode);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (frameView == null) {
            return false;
        }

        // Two or more pointers go to the scale detector and leave the single-finger drag state
        // untouched.
        if (event.getPointerCount() >= 2) {
            frameView.getScaleGestureListener().onTouchEvent(event);
        } else {
            if (frameView.getDisplayMode() == PlayerFrameView.DISPLAY_MODE.MINISCREEN && !swipeDisabled) {
                // Raw screen coordinates are used, so offsets stay relative to the screen even if
                // the frame moves during the drag.
                int X = (int) event.getRawX();
                int Y = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = X;
                        downY = Y;
                        this.swipeStatus = PlayerUtil.SWIPE_STATUS.START;
                        enableFullScreenViewport();
                        return true;
                    case MotionEvent.ACTION_UP:
                        /* Swipe has just ended */
                        this.deltaX = X - downX;
                        this.deltaY = Y - downY;
                        this.swipeStatus = PlayerUtil.SWIPE_STATUS.STOP;
                        animateSwipe(MotionEvent.ACTION_UP);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        /* Swipe is in progress */
                        deltaX = X - downX;
                        deltaY = Y - downY;
                        int absX = Math.abs(deltaX), absY = Math.abs(deltaY);

                        // Once an axis is chosen, each move just re-animates with the new offset.
                        if (swipeStatus == PlayerUtil.SWIPE_STATUS.INPROGRESS) {
                            animateSwipe(MotionEvent.ACTION_MOVE);
                            return true;
                        }

                        // With threshold 10: deltaX 25, deltaY 5 selects X; deltaX 3, deltaY -20
                        // selects Y; deltaX 3, deltaY 20 leaves X. Below the threshold on both
                        // axes the status stays START.
                        if (absX > absY && absX > swipeThreshold) {
                            swipeMode = PlayerUtil.SWIPE_MODE.X;

                        } else if (absY > swipeThreshold) {
                            swipeMode = PlayerUtil.SWIPE_MODE.X;
                            if (deltaY < 0)
                                swipeMode = PlayerUtil.SWIPE_MODE.Y;
                        } else {
                            return true;
                        }
                        swipeStatus = PlayerUtil.SWIPE_STATUS.INPROGRESS;
                        return true;
                }

            } else if (frameView.getDisplayMode() == PlayerFrameView.DISPLAY_MODE.FULLSCREEN && event.getAction() == MotionEvent.ACTION_DOWN) {
                enableFullScreenViewport();
            }
        }
        // Every other event, in any mode, is still reported as consumed.
        return true;
    }

    public void setDisableSwipe(boolean swipeDisabled) {
        this.swipeDisabled = swipeDisabled;
    }
}
