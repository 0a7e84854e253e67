/*
 * Turns PVR module broadcasts into app events. The recording start, stop and out-of-space actions
 * each send a ProgramScheduledEvent through EventManager. The out-of-space action also shows a
 * short toast first. The stuck-recording action sends a ContinueRecordingEvent instead. Any other
 * action matches no case and is ignored.
 */
package com.garrano.si.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.garrano.si.OTTApplication;
import com.garrano.si.events.ContinueRecordingEvent;
import com.garrano.si.events.EventManager;
import com.garrano.si.events.ProgramScheduledEvent;
import com.garrano.si.utils.MessageUtil;

// handles events which are broadcasted from pvr module
public class PvrStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("test--", "receiveren jött valami");
        // A null action is filtered out here because a switch on a null String throws
        // NullPointerException.
        if (intent.getAction() != null) {
            String intentAction = intent.getAction();
            switch (intentAction) {
                case "com.teldalio.pvrmodul.RECORDING_START":
                    EventManager.getInstance().sendEvent(new ProgramScheduledEvent());
                    break;
                // Stop is handled the same as start: both only ask listeners to reload scheduled
                // programs.
                case "com.teldalio.pvrmodul.RECORDING_STOP":
                    EventManager.getInstance().sendEvent(new ProgramScheduledEvent());
                    break;
                case "com.teldalio.pvrmodul.STUCK_IN_RECORDING_STATE":
                    EventManager.getInstance().sendEvent(new ContinueRecordingEvent());
                    break;
                case "com.teldalio.pvrmodul.NOT_ENOUGH_SPACE":
                    // The application context is used because the toast is shown outside any
                    // activity.
                    Toast.makeText(OTTApplication.getInstance().getApplicationContext(), MessageUtil.getMessage("pvr_not_enought_space_text"), Toast.LENGTH_SHORT).show();
                    // After the warning, listeners still get a schedule event to refresh their
                    // state.
                    EventManager.getInstance().sendEvent(new ProgramScheduledEvent());
                    break;
            }
        }
    }
}
