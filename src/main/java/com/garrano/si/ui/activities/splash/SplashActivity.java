/*
 * Launch screen that shows a background matched to the screen shape and a loader, then asks
 * SplashPresenter to load configuration. The presenter answers through ISplashView: it routes to
 * the main or landing screen, forwarding any push metadata extra, or requests one of three failure
 * dialogs whose retry starts loading again. A true EXIT extra makes the screen finish at once, in
 * both onCreate and onResume, without setting up any views.
 */
package com.garrano.si.ui.activities.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.mytv.telenor.R;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.CurrentActivityHolder;
import com.garrano.si.OTTApplication;
import com.garrano.si.bo.PushMeta;
import com.garrano.si.interfaces.Callback;
import com.garrano.si.modules.analytics.CrashlyticsHelper;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.ui.activities.LandingActivity;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.customviews.CustomPopup;
import com.garrano.si.ui.dialogs.OverloadedDialog;
import com.garrano.si.utils.Constant;
import com.garrano.si.utils.NetworkUtil;
import com.garrano.si.utils.Util;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends Activity implements ISplashView {

    private SplashPresenter mPresenter;

    @BindView(R.id.splash_loader)
    LinearLayout loader;
    @BindView(R.id.txtLoading)
    TextViewCustom loaderMessage;
    @BindView(R.id.splash_image_bg)
    ImageView backgroundIv;

    /**
     * Intent extra key. When it is true, onCreate finishes before init, and onResume finishes
     * before registering the activity.
     */
    public static final String SHOULD_CLOSE = "EXIT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is started before the close check, so it runs even for launches that finish
        // immediately.
        Fabric.with(this, new Crashlytics())  ;

        // In this branch no layout is set and no views are bound.
        if (forceCloseThisScreen()) {
            finish();
        } else {
            init();
        }


    }

    private boolean forceCloseThisScreen() {
        return getIntent().getBooleanExtra(SHOULD_CLOSE, false);
    }

    private void init() {
        OTTApplication.isAutoLoginMode=false;
        CrashlyticsHelper.logScreenOpens(SplashActivity.class.getName());

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        /**
         * pick the background image that fits the screen's aspect ratio,
         * since the designs differ for 3 different ratios.
         */
        setBackgroundAccordingToDensity(backgroundIv);
        // Registered as the current activity here and again in every onResume.
        CurrentActivityHolder.getInstance().activity = this;
        // Resize landing  acc to device screen
        Util.changeScreenMode(this);

        GAFlurryHandler.getInstance().analyticsLogScreen("Loading Page loaded");
        loaderMessage.setText(R.string.loading_text);
        mPresenter = new SplashPresenter(this);
        // mPresenter must be assigned first, because loadConfigs does nothing while it is null.
        loadConfigs();
    }

    public void loadConfigs() {
        if (mPresenter != null) {

            // Cached CMS data is cleared before each load, so retries through loadConfigs start
            // fresh.
            WebCMSDataManager.getInstance().resetData();

            loaderMessage.setText(R.string.loading_text);
            loader.setVisibility(View.VISIBLE);
            mPresenter.loadAllConfig();
        }
    }

    @Override
    public void shouldLoadingShow(boolean shouldShow) {
        loader.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }


    @Override
    public void openMainScreen() {

        Intent intent = new Intent(this, MainContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Push metadata is forwarded unchanged. Unlike openLandingScreen, its action is not stored
        // on the application here.
        if (getIntent().hasExtra("PUSH_META_FLAG")) {
            intent.putExtra("PUSH_META_FLAG", (Parcelable) getIntent().getParcelableExtra("PUSH_META_FLAG"));
        }
        startActivity(intent);

        finish();
    }

    @Override
    public void openLandingScreen() {
        Intent intent = new Intent(this, LandingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        PushMeta metaExtra = null;
        if (getIntent().hasExtra("PUSH_META_FLAG")) {
            metaExtra = getIntent().getParcelableExtra("PUSH_META_FLAG");
            intent.putExtra("PUSH_META_FLAG", metaExtra);
            // The push action is handed to the application so it can be executed after the landing
            // flow.
            if (metaExtra.action != null) {
                OTTApplication.getInstance().setExecutableAction(metaExtra.action);
            }

        }

        startActivity(intent);
        finish();
    }

    @Override
    public void showConfigFailedDialog() {

        // With no connection, the network popup's retry goes through loadConfigs, which also
        // resets data. Otherwise the error popup's retry calls loadAllConfig without resetting,
        // and its close finishes the screen.
        if (NetworkUtil.checkNetworkConnection(this) == NetworkUtil.CONNECTION_TYPE.NO_CONNECTION) {
            NetworkUtil.showPopupForNoNetworkConnection(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadConfigs();
                }
            });
        } else {
            showConnectionErrorPopup(getResources().getString(R.string.communication_error_message));


        }
    }

    @Override
    public void showServerUnavailableDialog() {
        // The loader is hidden and the retry does not reshow it, so the presenter must do so
        // through shouldLoadingShow.
        loader.setVisibility(View.GONE);
        OverloadedDialog overloadedDialog = new OverloadedDialog(this).addRetryCallback(new Callback() {
            @Override
            public void call() {
                if (mPresenter != null)
                    mPresenter.loadAllConfig();

            }
        });

        // Showing a dialog on a finishing activity is avoided.
        if (!isFinishing())
            overloadedDialog.show();
    }

    @Override
    public void showInternetConnectionNotAvailableDialog() {
        NetworkUtil.showPopupForNoNetworkConnection(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadConfigs();
            }
        });
    }

    private void showConnectionErrorPopup(String msg) {
        CustomPopup.showPopupForConnectionError(this, msg, new CustomPopup.ConnectionErrorPopupListener() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onRetry() {
                loaderMessage.setText(R.string.loading_text);
                loader.setVisibility(View.VISIBLE);
                mPresenter.loadAllConfig();
            }
        });
    }

    @Override
    protected void onPause() {

        // Application-wide flag, set back to false in onResume.
        OTTApplication.isBackground = true;

        super.onPause();
    }

    @Override
    protected void onResume() {

        // The EXIT extra is checked again when the screen returns to the foreground.
        if (forceCloseThisScreen()) {
            finish();
            return;
        }
        OTTApplication.isBackground = false;
        CurrentActivityHolder.getInstance().activity = this;
        super.onResume();

    }

    @Override
    public void finish() {
        super.finish();

        // Every finish, including the ones in onCreate and onResume, closes without an exit
        // animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventLogger.onStart(this);


    }

    @Override
    protected void onStop() {

        EventLogger.onStop();
        super.onStop();
    }


    /**
     * pick the background image that fits the screen's aspect ratio,
     * since the designs differ for 3 different ratios.
     */

    private void setBackgroundAccordingToDensity(ImageView backgroundIv) {

        // In any screen mode other than portrait or landscape, no background is loaded.
        if (Constant.SCREENMODE == OTTApplication.SCREEN_MODE.PORTRAIT) {
            int resourceId = 0;
            // Width divided by height. Example: 1080x1920 gives 0.5625 and the first image;
            // 720x1152 gives 0.625 and the second; 1200x1800 gives about 0.667 and the third.
            double screen_offset = (float) Constant.SIZE.SCREEN_W / Constant.SIZE.SCREEN_H;
            if (screen_offset <= 0.5625) {
                resourceId = R.drawable.splash_phone_56_6;
            } else if (screen_offset <= 0.625) {
                resourceId = R.drawable.splash_phone_60_6;
            } else {
                resourceId = R.drawable.splash_phone_65_6;
            }
            Glide.with(this).load(resourceId).into(backgroundIv);
        } else if (Constant.SCREENMODE == OTTApplication.SCREEN_MODE.LANDSCAPE) {
            Glide.with(this).load(R.drawable.splash_tablet_6).into(backgroundIv);
        }

    }


}
