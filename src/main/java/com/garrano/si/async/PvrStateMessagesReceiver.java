/*
 * Turns any broadcast it receives into a ProgramScheduledEvent on the app's event bus, ignoring
 * the intent's contents.
 */
package com.garrano.si.async;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrano.si.events.EventManager;
import com.garrano.si.events.ProgramScheduledEvent;

public class PvrStateMessagesReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        EventManager.getInstance().sendEvent(new ProgramScheduledEvent());
    }
}
