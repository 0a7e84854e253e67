/*
 * Turns an intent action into a pending "navigate" action whose screen is the action string, and
 * stores it on the application. It opens MainContentActivity, which runs the action and clears it,
 * when config and messages are loaded; otherwise it opens SplashActivity. It finishes in both
 * cases.
 */
package com.garrano.si.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.mytv.telenor.R;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.CurrentActivityHolder;
import com.garrano.si.OTTApplication;
import com.garrano.si.data.BaseContent;
import com.garrano.si.ui.activities.splash.SplashActivity;

import io.fabric.sdk.android.Fabric;

public class NotificationHandlerActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_handler);
        Fabric.with(this, new Crashlytics());
        CurrentActivityHolder.getInstance().activity  = this;
        // Without an action string no pending action is stored, but the activity still redirects
        // and finishes.
        if(getIntent()!=null&&getIntent().getAction()!=null){
            BaseContent.Action action = new BaseContent.Action();
            action.type =BaseContent.Action.TYPE.navigate.name();
            action.params = new BaseContent.ActionParams();
            action.params.screen = getIntent().getAction();
            OTTApplication.getInstance().setExecutableAction(action);
        }

        if (WebCMSDataManager.getInstance().getConfig() != null && WebCMSDataManager.getInstance().mJSONMessage != null) {
            startActivity(new Intent(this, MainContentActivity.class));
            finish();
        }
        else {
            startActivity(new Intent(this,SplashActivity.class));
            finish();
        }
    }


}
