/*
 * Sends the module's state changes as broadcasts and lets apps listen for them, each event
 * identified only by its action string. Apps call registerEvents with one receiver that gets all
 * four actions, and they must pass the same receiver to unregisterEvents. Only the
 * stuck-in-recording event carries data, the record id under RECORD_ID.
 */
package com.teldalio.pvrmodul.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * PvrModul events sender
 */

public class PvrEvents {
    private static final String ACTION_NOT_ENOUGH_SPACE="com.teldalio.pvrmodul.NOT_ENOUGH_SPACE";
    private static final String ACTION_RECORDING_START="com.teldalio.pvrmodul.RECORDING_START";
    private static final String ACTION_RECORDING_STOP="com.teldalio.pvrmodul.RECORDING_STOP";
    private static final String ACTION_STUCK_IN_RECORDING_STATE="com.teldalio.pvrmodul.STUCK_IN_RECORDING_STATE";

    public static void registerEvents(Context context, BroadcastReceiver broadcastReceiver){
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(ACTION_RECORDING_START);
        intentFilter.addAction(ACTION_RECORDING_STOP);
        intentFilter.addAction(ACTION_STUCK_IN_RECORDING_STATE);
        intentFilter.addAction(ACTION_NOT_ENOUGH_SPACE);
        // With no handler given, onReceive runs on the main thread of the registering process.
        context.registerReceiver(broadcastReceiver,intentFilter);
    }

    public static void sendNotEnoughSpaceEvent(Context context){
        Intent intent=new Intent();
        intent.setAction(ACTION_NOT_ENOUGH_SPACE);
        // The intent has no extras; receivers can only tell the events apart by their action.
        context.sendBroadcast(intent);
    }

    public static void sendRecordingStartEvent(Context context){
        Intent intent=new Intent();
        intent.setAction(ACTION_RECORDING_START);
        context.sendBroadcast(intent);
    }

    public static void sendRecordingStopEvent(Context context){
        Intent intent=new Intent();
        intent.setAction(ACTION_RECORDING_STOP);
        context.sendBroadcast(intent);
    }

    public static void sendStuckInRecordingStateEvent(Context context,String id){
        Intent intent=new Intent();
        intent.setAction(ACTION_STUCK_IN_RECORDING_STATE);
        // Same RECORD_ID key that the service intents use for the record id.
        intent.putExtra("RECORD_ID",id);
        context.sendBroadcast(intent);
    }

    public static void unregisterEvents(Context context, BroadcastReceiver broadcastReceiver){
        // unregisterReceiver throws IllegalArgumentException if this receiver was not registered
        // on the same context.
        context.unregisterReceiver(broadcastReceiver);
    }
}
