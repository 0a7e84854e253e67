/*
 * Turns raw device rotation angles from an OrientationEventListener into portrait or landscape
 * decisions and reports landscape transitions to one registered listener on the main thread.
 * getInstance lazily creates a shared instance. registerOrientationListener must run before
 * setEnable, because setEnable does nothing while the event listener is null. handleOrientation
 * maps angle bands to an orientation, flips the result when DEFAULT_ORIENTATION is 2, and accepts
 * a change only when more than 1000 ms have passed since lastChangeTime, which is set inside the
 * posted callback.
 */
package com.teldalio.proplayer.logic;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.OrientationEventListener;

public class OrientationHandler {

	private OrientationEventListener orientationEventListener = null;
	/**
	 * Shared instance handed out by getInstance; the context passed on the first call is the one
	 * kept.
	 */
	private volatile static OrientationHandler instance;
	private Context context;
	/**
	 * Last accepted orientation, starting at 1, the value of
	 * ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; each new reading is compared against it.
	 */
	private int orientation = 1;
	/**
	 * Milliseconds of the last notified change; starting at 0 lets the first change pass the
	 * one-second gap check.
	 */
	private long lastChangeTime = 0;
	private OrientationListener orientationListener;
    // config default screen orientation
    public static int DEFAULT_ORIENTATION = 0;

    private OrientationHandler(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static OrientationHandler getInstance(Context context) {
        if (instance == null) {
            instance = new OrientationHandler(context);
        }
        return instance;
    }

    /**
     * Each call builds a new event listener that stays disabled until setEnable(true) is called.
     */
    public void registerOrientationListener() {
        orientationEventListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int angle) {
                handleOrientation(angle);
            }
        };
    }
    /**
     * Has no effect before registerOrientationListener has created the event listener.
     */
    public void setEnable(boolean enabled) {
        if(orientationEventListener != null) {
            if (enabled) {
                orientationEventListener.enable();
            } else {
                orientationEventListener.disable();
            }
        }
    }

    public void setOnOrientationChangedListener(OrientationListener listener) {
        this.orientationListener = listener;
    }

    public interface OrientationListener {
        void orientationChanged(boolean isLandScape);
    }

    private void handleOrientation(int angle) {
        // OrientationEventListener reports -1 (ORIENTATION_UNKNOWN) when the device lies flat, so
        // no decision is made.
        if (angle == -1) {
            return;
        }

        int newOrientation = orientation;
        boolean matched;

        // Angles in the gaps between bands (31 to 60, 121 to 150, 221 to 250, 301 to 330) leave
        // matched false and keep the current orientation, so a reading near a boundary does not
        // flip it; for example, 90 gives landscape and 45 keeps whatever was set.
        if((angle >= 0 && angle <= 30) || (angle > 150 && angle <= 220) || (angle > 330 && angle <= 359)) {
            // PORTRAIT 1
            matched = true;
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if((angle > 60 && angle <= 120) || (angle > 250 && angle <= 300)) {
            // LANDSCAPE 0
            matched = true;
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            matched = false;
        }
        // reverse the detected orientation when the default orientation is 2
        if(matched && DEFAULT_ORIENTATION == 2){
            // PORTRAIT is 1 and LANDSCAPE is 0, so 1 minus the value swaps them: portrait 1
            // becomes 0 and landscape 0 becomes 1.
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT - newOrientation;
        }

        if (orientation != newOrientation) {
            // set min interval between changing default video orientation in ms
            if(System.currentTimeMillis() - lastChangeTime > 1000) {
                orientation = newOrientation;

                // Only a change to landscape is posted to the listener; a change to portrait
                // updates orientation without notifying anyone.
                boolean isLandscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                if(isLandscape){
                    final boolean captured = isLandscape;
                    // Posting to the main looper runs the listener on the UI thread, whatever
                    // thread delivered the sensor callback.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (orientationListener != null) {
                                orientationListener.orientationChanged(captured);
                            }
                            lastChangeTime = System.currentTimeMillis();
                        }
                    });
                }

            }
        }
    }



}
