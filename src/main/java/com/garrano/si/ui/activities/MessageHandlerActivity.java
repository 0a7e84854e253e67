/*
 * Receives a tapped push notification and hands its PushMeta on. It records the Countly action,
 * then sends the push as a local "PUSH_RECEIVED_FLAG" broadcast when config and messages are
 * loaded, so the running MainContentActivity shows it. Otherwise it starts SplashActivity with the
 * same extra. It finishes only when the extra is present.
 */
package com.garrano.si.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.mytv.telenor.R;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.CurrentActivityHolder;
import com.garrano.si.bo.PushMeta;
import com.garrano.si.modules.analytics.CountlyHandler;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.ui.activities.splash.SplashActivity;

import io.fabric.sdk.android.Fabric;

public class MessageHandlerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_handler);
        Fabric.with(this, new Crashlytics());
        CurrentActivityHolder.getInstance().activity  = this;
        EventLogger.initEventLoggerFrameWorks();
        Intent caller = getIntent();
        if (caller != null) {
            if (caller.hasExtra("PUSH_META_FLAG")) {
                PushMeta pushMeta = caller.getParcelableExtra("PUSH_META_FLAG");
                CountlyHandler.recordMessageAction(pushMeta.countlyId);
                Intent mIitent = createIntent(pushMeta);
                // createIntent checks the same condition, so the intent type and the sending
                // method agree when config state is stable between the two checks.
                if(isConfigAvailable())
                    LocalBroadcastManager.getInstance(this).sendBroadcast(mIitent);
                else startActivity(mIitent);
                finish();
            }
        }

    }
    /**
     * Both the config and the JSON messages must be loaded for the app to count as running.
     */
    private boolean isConfigAvailable() {
        return (WebCMSDataManager.getInstance().getConfig() != null && WebCMSDataManager.getInstance().mJSONMessage != null);
    }
    private Intent createIntent(PushMeta pushMeta) {
        Intent creatorIntent;
        if (isConfigAvailable()) {
            creatorIntent = new Intent("PUSH_RECEIVED_FLAG");
        }
        else {
            creatorIntent = new Intent(this, SplashActivity.class);
        }
        creatorIntent.putExtra("PUSH_META_FLAG", pushMeta);
        return creatorIntent;
    }
}
