/*
 * Supplies the Cast framework's configuration when it asks for it. The media notification offers
 * play/pause toggling and stop casting, and both tapping it and opening the expanded controller
 * lead to CastControllerActivity. The receiver application id is not fixed here but read from
 * shared preferences on each call.
 */
package com.garrano.si.ui.fragments.player.chromecast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.ui.activities.chromecast.CastControllerActivity;

import java.util.Arrays;
import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {

        // The index array {0, 1} puts both listed actions, in list order, into the notification's
        // compact view, so play/pause comes first and stop casting second.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setActions(Arrays.asList(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
                        MediaIntentReceiver.ACTION_STOP_CASTING), new int[]{0, 1})
                .setTargetActivityClassName(CastControllerActivity.class.getName())
                .build();

        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(CastControllerActivity.class.getName())
                .build();

        // The receiver id comes from the "CHROME_CAST_RECEIVER_ID" preference and is null if
        // nothing was ever stored under that key.
        return new CastOptions.Builder()
                .setReceiverApplicationId(SharedPreferencesUtil.getStringStore(context, "CHROME_CAST_RECEIVER_ID", null))
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
