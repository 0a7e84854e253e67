/*
 * Turns raw touch events into four-direction swipe callbacks. onTouch feeds every event to a
 * GestureDetector, whose inner SwipeDetector classifies each fling by its displacement and
 * velocity and invokes one of the empty onSwipe hooks, which subclasses override to react.
 */
package com.teldalio.proplayer.gestures;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    /**
     * Constructor for OnSwipeTouchListener
     * @param ctx -> context to be consumed
     */
    public OnSwipeTouchListener(Context ctx) {
        // This detector keeps the default thresholds of 100 pixels and 100 pixels per second.
        gestureDetector = new GestureDetector(ctx, new SwipeDetector());
    }

    /**
     * Constructor for OnSwipeTouchListener
     * @param ctx -> context to be consumed
     * @param distanceThreshold -> minimum distance necessary to register a swipe motion
     * @param velocityThreshold -> minimum velocity necessary to register a swipe motion
     */
    public OnSwipeTouchListener(Context ctx, int distanceThreshold, int velocityThreshold) {
        gestureDetector = new GestureDetector(ctx, new SwipeDetector(distanceThreshold, velocityThreshold));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result is returned, so a handled ACTION_DOWN keeps this view receiving
        // the rest of the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }

    private final class SwipeDetector extends GestureDetector.SimpleOnGestureListener {

        private int distanceThreshold = 100;
        private int velocityThreshold = 100;


        public SwipeDetector(int distanceThreshold, int velocityThreshold) {
            this.distanceThreshold = distanceThreshold;
            this.velocityThreshold = velocityThreshold;
        }

        public SwipeDetector() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims the down event; without it GestureDetector would not go on to
            // report the fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // A missing start or end event yields no swipe.
            if (e1 == null || e2 == null) {
                return false;
            }
            boolean result = false;
            float xDiff = e2.getX() - e1.getX();
            float yDiff = e2.getY() - e1.getY();
            // Horizontal wins only when it dominates: with default thresholds, xDiff 150, yDiff 40
            // and velocityX 300 call onSwipeRight.
            if (Math.abs(xDiff) > Math.abs(yDiff) && Math.abs(xDiff) > distanceThreshold && Math.abs(velocityX) > velocityThreshold) {
                if (xDiff > 0) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
                result = true;
            } else if (Math.abs(yDiff) > distanceThreshold && Math.abs(velocityY) > velocityThreshold) {
                if (yDiff > 0) {
                    onSwipeBottom();
                } else {
                    onSwipeTop();
                }
                result = true;
            }
            return result;
        }
    }
}
