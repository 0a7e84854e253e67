/*
 * The entry screen that sets up crash reporting and analytics, fixes the orientation by device
 * type, and shows either the walkthrough or the login fragment. Push messages reach it in two
 * ways: a push in the launch intent is recorded and shown, while pushes broadcast locally later
 * are recorded and shown only when their own action does not handle them. Both paths display the
 * message through a delayed OpenPushMessageInAppAsync. The local receiver is registered during
 * onCreate and unregistered in onDestroy.
 */
package com.garrano.si.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.mytv.telenor.R;
import com.garrano.si.CurrentActivityHolder;
import com.garrano.si.OTTApplication;
import com.garrano.si.async.OpenPushMessageInAppAsync;
import com.garrano.si.bo.PushMeta;
import com.garrano.si.modules.analytics.CrashlyticsHelper;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.ui.fragments.LoginFragment;
import com.garrano.si.ui.fragments.walkthrough.WalkthroughFragment_v2;
import com.garrano.si.utils.MyTVTelenorFragmentContent;
import com.garrano.si.utils.StackAbleFragmentActivity;

import io.fabric.sdk.android.Fabric;

public class LandingActivity extends StackAbleFragmentActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is started before the screen-open log below so that it is captured.
        Fabric.with(this, new Crashlytics());
        CrashlyticsHelper.logScreenOpens(LandingActivity.class.getName());
        setContentView(R.layout.activity_landing);
        // The fragment container has to be set before showLoginPage adds the first fragment.
        setFragmentContainerLayout(R.id.login_content_frame);
        // Publishing this activity lets other code, such as the token-expiry popup, show dialogs
        // over it.
        CurrentActivityHolder.getInstance().activity = this;
        EventLogger.initEventLoggerFrameWorks();

        // Tablets are locked to landscape (either way, by sensor); phones are locked to portrait.
        if (OTTApplication.isTablet) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }


        //handle push notifications
        handlePushIntents();

        showLoginPage();
    }

    private void handlePushIntents() {

        Intent intent = this.getIntent();

        // Only a launch intent carrying a push payload is handled here; for that push, the message
        // is always shown, with no executeAction attempt.
        if (intent != null && intent.hasExtra("PUSH_META_FLAG")) {
            PushMeta pushMeta = intent.getParcelableExtra("PUSH_META_FLAG");
            pushMeta.message.recordAction(this);
            showPushNotification(pushMeta);
        }

        // This receiver stays registered until onDestroy, so pushes arrive while the activity is
        // alive.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                pushNotificationBroadcastReceiver,
                new IntentFilter("PUSH_RECEIVED_FLAG")
        );
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration made in onCreate and stops callbacks to a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushNotificationBroadcastReceiver);
    }


    private BroadcastReceiver pushNotificationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("PUSH_META_FLAG")) {
                PushMeta pushMeta = intent.getParcelableExtra("PUSH_META_FLAG");

                pushMeta.message.recordAction(LandingActivity.this);

                // A push is shown as an in-app message only when executeAction returns false,
                // meaning it did not handle itself.
                if (!pushMeta.executeAction(LandingActivity.this)) {
                    showPushNotification(pushMeta);
                }

            }
        }
    };


    private void showLoginPage() {

        Bundle args = new Bundle();
        // All four animation parameters are set to 0.
        args.putInt(
                "START_ENTER_ANIMATION_PARAM",
                0
        );
        args.putInt(
                "END_ENTER_ANIMATION_PARAM",
                0
        );

        args.putInt(
                "START_EXIT_ANIMATION_PARAM",
                0
        );

        args.putInt(
                "END_EXIT_ANIMATION_PARAM",
                0
        );

        // Credentials are passed on only when both extras are present; one of them alone is
        // ignored.
        if (this.getIntent().hasExtra("username") && this.getIntent().hasExtra("password")) {

            //login with that user

            args.putString("username", this.getIntent().getExtras().getString("username"));
            args.putString("password", this.getIntent().getExtras().getString("password"));
        }

        // The walkthrough (when the config enables it) comes first until it has been shown once,
        // unless a log-in is handed over.
        boolean walkthrough = !args.containsKey("username") && WebCMSDataManager.getInstance().getConfig().walkthroughEnabled
                && SharedPreferencesUtil.getBooleanStore(this, "SHOW_WALKTHROUGH", true);
        // Example: walkthrough enabled in config, SHOW_WALKTHROUGH never stored (default true) and
        // no username handed over, so WalkthroughFragment_v2 opens; if a username was passed,
        // LoginFragment opens.
        addFragmentContentToStack(new MyTVTelenorFragmentContent(
                (walkthrough ? WalkthroughFragment_v2.class : LoginFragment.class).getName(),
                args
        ));
    }


    /**
     * Left empty, so title changes requested by fragments have no effect on this screen.
     */
    @Override
    public void setScreenTitle(CharSequence title) {

    }


    public void showPushNotification(final PushMeta meta) {
        // The no-argument Handler uses the current thread's looper; both callers run on the main
        // thread, so after 600 ms the async task starts from the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new OpenPushMessageInAppAsync(LandingActivity.this, meta).execute();
            }
        }, 600);
    }
}
