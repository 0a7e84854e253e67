/*
 * Turns touches on a view into swipe and tap callbacks. onTouch(View, MotionEvent) feeds each
 * event to a GestureDetector, whose listener classifies flings by their dominant axis and then
 * calls overridable hooks that do nothing by default. Subclasses override only the hooks they
 * need.
 */
package com.garrano.si.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

	private final GestureDetector gestureDetector;

	public OnSwipeTouchListener(Context ctx) {
		gestureDetector = new GestureDetector(ctx, new GestureListener());
	}

	private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

		private final int SWIPE_THRESHOLD = 600;
		private static final int SWIPE_VELOCITY_THRESHOLD = 100;

		/**
		 * Returning true claims the gesture at its start, which GestureDetector needs before it
		 * will report the later fling.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		/**
		 * Fires only once the tap is known not to begin a double tap, and it returns false so the
		 * event is not reported as consumed.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			onTouch();

			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			boolean result = false;
			try {

				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				// The larger axis wins, and it must also exceed 600 px of travel and 100 px/s of
				// speed; for example, diffX -700, diffY 50 and velocityX -900 call onSwipeLeft.
				if (Math.abs(diffX) > Math.abs(diffY)) {
					if (Math.abs(diffX) > SWIPE_THRESHOLD
							&& Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
						if (diffX > 0)
							onSwipeRight();
						else
							onSwipeLeft();
						result = true;
					}
				} else if (Math.abs(diffY) > SWIPE_THRESHOLD
						&& Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
					if (diffY > 0)
						onSwipeBottom();
					else
						onSwipeTop();
					result = true;
				}

			} catch (Exception exception) {

				// Any exception while measuring is printed, and the fling is reported as not
				// handled.
				exception.printStackTrace();
			}
			return result;
		}
	}

	public void onSwipeRight() {}

	public void onSwipeLeft() {}

	public void onSwipeTop() {}

	public void onSwipeBottom() {}

	public void onTouch() {}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return gestureDetector.onTouchEvent(event);
	}
}
