/*
 * Opens a web URL carried in a broadcast extra in whatever app handles ACTION_VIEW.
 */
package com.garrano.si.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

public class OpenUrlActionReceiver extends BroadcastReceiver {

    public static final String URL_PARAM = "URL_PARAM";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(URL_PARAM)) {
            String webUrl = intent.getStringExtra(URL_PARAM);
            // Strings that do not match Patterns.WEB_URL are dropped silently.
            if (Patterns.WEB_URL.matcher(webUrl).matches()) {
                Intent openUrlDialog = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                // NEW_TASK is required because the receiver's context is not an Activity.
                openUrlDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openUrlDialog);
            }
        }
    }
}
