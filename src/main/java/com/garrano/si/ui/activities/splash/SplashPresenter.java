/*
 * Connects the splash view with SplashInterActor. loadAllConfig shows the loading state and starts
 * the config load, and the inner callback holder turns each load and login outcome into a view
 * action. The view is held through a weak reference, and each view call first checks that it still
 * exists. After configs load the holder calls login, and the first login result opens either the
 * main screen or the landing screen.
 */
package com.garrano.si.ui.activities.splash;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.garrano.si.OTTApplication;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.utils.Util;
import com.teldalio.proplayer.logic.OrientationHandler;

import java.lang.ref.WeakReference;

import ly.count.android.sdk.messaging.CountlyPush;

public class SplashPresenter {

    /**
     *Reference
     */

    private WeakReference<ISplashView>       mViewReference;
    private WeakReference<SplashInterActor>  mInterActorReference;


    /**
     * Public Method
     * */

    public SplashPresenter (ISplashView view) {
        // Besides the references, this sets up event logging and records the device's default
        // orientation for the player's orientation handling.
        mViewReference = new WeakReference<ISplashView>(view);
        mInterActorReference = new WeakReference<SplashInterActor>(new SplashInterActor(new SplashServerCallbackHolders()));
        EventLogger.initEventLoggerFrameWorks();
        OrientationHandler.DEFAULT_ORIENTATION = Util.getDeviceDefaultOrientation(OTTApplication.getInstance().getApplicationContext());
    }

    public void loadAllConfig(){
        if (getView() != null) {
            getView().shouldLoadingShow(true);
        }

        if (getServerInterActor() != null){
            getServerInterActor().loadConfigs();
        }
    }


    private ISplashView getView() {
        // Returns null when the reference or its target is gone, which is why callers check the
        // result.
        return ( mViewReference != null && mViewReference.get() != null) ? mViewReference.get():null;
    }
    private SplashInterActor getServerInterActor() {
        return (mInterActorReference != null && mInterActorReference.get() != null) ? mInterActorReference.get() : null;
    }

    /**
     * Inner Class
     * */

    public class SplashServerCallbackHolders {
        /**
         * Stops a second login result from opening another screen; set once a screen opens and
         * cleared when onConfigLoaded starts a login.
         */
        boolean isScreenOpened = false;

        public void onConfigLoaded(){
            if (getServerInterActor() != null) {
                getServerInterActor().login();
                isScreenOpened = false;
            }
        }

        public void onConfigLoadFailed(){
            if (getView() != null) {
                getView().shouldLoadingShow(false);
                getView().showConfigFailedDialog();
            }
        }

        public void onServerNotAvailable() {
            // Posted to the main Looper so the dialog appears on the UI thread, whatever thread
            // the availability checker reports from; the same applies to onInternetNotAvailable.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(getView() != null) getView().showServerUnavailableDialog();
                }
            });
        }

        public void onInternetNotAvailable() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(getView() != null) getView().showInternetConnectionNotAvailableDialog();
                }
            });
        }


        public void onLoginSuccess(){
            if (getView() != null && !isScreenOpened) {
                // Passes the current Firebase token to Countly push before leaving the splash;
                // onLoginFailed does the same.
                CountlyPush.onTokenRefresh(FirebaseInstanceId.getInstance().getToken());
                getView().shouldLoadingShow(false);
                getView().openMainScreen();
                isScreenOpened = true;
            }
        }

        /**
         * A login failure shows no error; the user is sent to the landing screen instead.
         */
        public void onLoginFailed() {
            if (getView() != null && !isScreenOpened) {
                CountlyPush.onTokenRefresh(FirebaseInstanceId.getInstance().getToken());
                getView().shouldLoadingShow(false);
                getView().openLandingScreen();
                isScreenOpened = true;
            }
        }
    }

}
