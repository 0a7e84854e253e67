/*
 * Runs the splash start-up sequence. It loads the CMS configuration through one shared
 * WebCMSDataManager, checks server availability, starts the follow-up loads, then logs the user in
 * and reports each outcome to the presenter's callback holder. Every CMS load reports back to a
 * config delegate that sets a flag in a ConfigStateHolder, and onConfigLoaded fires only once all
 * five flags are true; that callback then calls login(). loadConfigs must run before any CMS
 * callback arrives, because the delegate reads mConfigsState and only loadConfigs creates it.
 * Login prefers stored credentials, then MSISDN if the config enables it, and falls back to
 * anonymous login when MSISDN fails.
 */
package com.garrano.si.ui.activities.splash;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.VolleyError;
import com.garrano.api.datamanager.UserDataManager;
import com.garrano.api.data.CMSConfig;
import com.garrano.api.data.MsisdnResult;
import com.garrano.api.data.Token;
import com.garrano.api.datamanager.ContentDataManager;
import com.garrano.api.datamanager.ContentDataManagerDelegate;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.datamanager.WebCMSDataManagerDelegate;
import com.garrano.api.status.BeforeRequestListener;
import com.garrano.api.status.ServerAvailabilityChecker;
import com.garrano.api.status.ServerStatus;
import com.garrano.api.utils.APIConstant;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.OTTApplication;
import com.garrano.si.modules.fcm.RegistrationIntentService;
import com.garrano.si.modules.login.LoginBUS;
import com.garrano.si.modules.login.LoginFragmentHelper;
import com.garrano.si.utils.Constant;
import com.garrano.si.utils.ImageDownloadUtil;
import com.garrano.si.utils.Util;
import com.teldalio.pvrmodul.PvrConfig;

import java.util.Date;

public class SplashInterActor {

    private static final String TAG = "SPLASH";

    /**
     * Used only to load announcements when the loaded config enables the message center.
     */
    private ContentDataManager          mContentDataManager;


    private WebCMSDataManager                          mCmsManager;
    /**
     * Receives every load and login outcome; each call through it is guarded by a null check.
     */
    private SplashPresenter.SplashServerCallbackHolders mServerCallbacksHolder;
    private Context                                    mContext;
    /**
     * Completion flags for the current load round; replaced by each loadConfigs call, so later
     * callbacks fill the flags of the newest holder.
     */
    private ConfigStateHolder                          mConfigsState;
    private com.garrano.si.utils.ImageDownloadUtil mImageDownloadUtil;

    /**
     * Configures the CMS manager with the application context, base URL, language, device, image
     * size and OS type, and installs the config and geoblock delegates; no request is sent until
     * loadConfigs runs.
     */
    public SplashInterActor(SplashPresenter.SplashServerCallbackHolders mServerCallbacksHolder) {
        this.mServerCallbacksHolder = mServerCallbacksHolder;

        mContext = OTTApplication.getInstance().getApplicationContext();

        mContentDataManager = new ContentDataManager();
        mImageDownloadUtil = new ImageDownloadUtil();

        mCmsManager = WebCMSDataManager.newInstance();
        mCmsManager.initParams(
                (OTTApplication.sContext),
                WebCMSDataManager.getCMSBaseUrl(OTTApplication.sContext),
                Constant.SELECTED_LANG,
                Util.getDevice(),
                Constant.SIZE.PARAM_IMAGE_SIZE,
                2,
                Constant.OS.ANDROID_PHONE_TABLET
        );
        mCmsManager.isAvailabilityCheckEnabled = true;
        mCmsManager.setDelegate(handleConfigsDelegate());

        // The geoblock delegate only refreshes the global IS_GEO_BLOCK flag on success or logs the
        // error text on failure; it sets no load flag, so geolocation never holds back
        // onConfigLoaded.
        mCmsManager.setGeoBlockDelegate(new ContentDataManagerDelegate.GeoblockDelegate() {
            @Override
            public void successLoadCurrentCountryCode() {
                Constant.IS_GEO_BLOCK = Util.isGeoBlock();
            }

            @Override
            public void failLoadCurrentCountryCode(String errorDescription) {
                SplashStatistics.logGeoblockError(errorDescription);
            }
        });
    }

    /**
     * Order matters: fresh flags first, then cleared manager data, then the request; the callback
     * tagged CMS_CONFIGS starts the rest of the chain.
     */
    protected void loadConfigs() {
        mConfigsState = new ConfigStateHolder();
        mCmsManager.resetData();
        mCmsManager.loadAllConfigs();
    }

    /**
     * Must run after the configs are loaded, since it reads enableMsisdnLogin from the loaded CMS
     * config; with no stored credentials and MSISDN disabled it goes straight to anonymous login.
     */
    protected void login() {

        boolean isAnnonymousUser = LoginFragmentHelper.loadCredentialInformationByUsernameAndPassword(mContext);
        boolean isEnalbedMsisdn = mCmsManager.getConfig().enableMsisdnLogin;

        if (isAnnonymousUser) {
            // stored credentials found: log in with them
            LoginFragmentHelper.doLogin(handleNormalLoginDelegate(), null);
        } else {

            if(isEnalbedMsisdn) {
                LoginFragmentHelper.doLoginWithMSISDN(handleMSISDNLoginDelegate());
            } else {
                LoginFragmentHelper.doLoginAsAnonymous(handleAnonymousLoginDelegate(), null);
            }
        }
    }

    /**
     * Private Method
     */
    private LoginBUS handleNormalLoginDelegate() {
        // NOT_AUTHENTICATED clears the saved credentials so the next start won't retry them, logs
        // an "Auto" login error and reports failure; any other login mode counts as success and
        // marks the app as being in auto-login mode.
        return new LoginBUS() {
            @Override
            public void finishLogin(int loginResult, Token token) {
                super.finishLogin(loginResult, token);
                if (loginResult == UserDataManager.LoginMode.NOT_AUTHENTICATED) {
                    LoginFragmentHelper.clearCredentialInformation(mContext);
                    SplashStatistics.logLoginError("Auto");
                    if (mServerCallbacksHolder != null) mServerCallbacksHolder.onLoginFailed();
                } else {
                    OTTApplication.isAutoLoginMode = true;
                    if (mServerCallbacksHolder != null) mServerCallbacksHolder.onLoginSuccess();
                }
            }
        };
    }


    /**
     * Used both for direct anonymous login and as the fallback after an MSISDN attempt fails.
     */
    private LoginBUS handleAnonymousLoginDelegate() {
        return new LoginBUS() {
            @Override
            public void finishLogin(int loginResult, Token token) {
                super.finishLogin(loginResult, token);
                // Only GUEST is treated as success; every other value goes to onLoginFailed.
                if (loginResult == UserDataManager.LoginMode.GUEST) {
                    if(mServerCallbacksHolder != null) mServerCallbacksHolder.onLoginSuccess();
                    SplashStatistics.logAnonymousLoginSuccess();
                } else {
                    if (mServerCallbacksHolder != null) mServerCallbacksHolder.onLoginFailed();
                    SplashStatistics.logAnonymousLoginFailed();
                }
            }

        };
    }

    /**
     * A non-null MSISDN result counts as success; a null result or a network error logs the error
     * and falls back to anonymous login, so in those cases the presenter hears only the anonymous
     * result.
     */
    private LoginBUS handleMSISDNLoginDelegate() {
        return new LoginBUS() {
            @Override
            public void finishGetMsisdn(MsisdnResult msisdnResult) {
                if (msisdnResult != null) {
                    super.finishGetMsisdn(msisdnResult);
                    if (mServerCallbacksHolder != null) mServerCallbacksHolder.onLoginSuccess();
                    SplashStatistics.logMSISDNLoginSuccess();
                } else {
                    SplashStatistics.logLoginError("MSISDN");
                    LoginFragmentHelper.doLoginAsAnonymous(handleAnonymousLoginDelegate(), null);
                }
            }

            @Override
            public void getMsisdnError(VolleyError error) {
                super.getMsisdnError(error);
                SplashStatistics.logMSISDNLoginError(error);
                LoginFragmentHelper.doLoginAsAnonymous(handleAnonymousLoginDelegate(), null);
            }
        };
    }

    /**
     * Configs Delegate
     */
    private WebCMSDataManagerDelegate handleConfigsDelegate() {
        // Each call builds a new delegate, but all of them write to the same mConfigsState, so the
        // CMS loads and the announcements load count toward one check.
        return new WebCMSDataManagerDelegate() {
            @Override
            public void finishLoadCMS( boolean isSuccess, APIConstant.REQUEST_TAG tag){

                // A failed load reports onConfigLoadFailed, but the all-loaded check below still
                // runs and flags set earlier stay set.
                if (isSuccess) {
                    switch (tag) {
                        case CMS_CONFIGS:

                            // Appends the MD5 hash of the Android ID as an id query parameter, so
                            // a status URL ending in "status" becomes "status?id=" followed by the
                            // hash.
                            mCmsManager.getConfig().serverStatusUrl = String.format("%s?id=%s", mCmsManager.getConfig().serverStatusUrl, Util.md5(OTTApplication.getAndroidId()));

                            // The follow-up loads start only when the checker reports AVAILABLE;
                            // the other two statuses just tell the presenter, which shows the
                            // matching dialog.
                            new ServerAvailabilityChecker.Build().setBeforeRequestListener(new BeforeRequestListener() {
                                @Override
                                public void beforeRequest(ServerStatus serverStatus) {
                                    switch (serverStatus) {
                                        case AVAILABLE:
                                            mCmsManager.loadAllMessages();
                                            mCmsManager.loadAllSubscription(null);
                                            mCmsManager.loadCMSGUIElements();

                                            startPushTokenRegistration();
                                            // Announcements, walkthrough, geolocation, version and
                                            // quality loads depend on switches in the config that
                                            // just loaded.
                                            loadCMSConfigSpecificContents(mCmsManager.getConfig());
                                            break;
                                        case NO_INTERNET_CONNECTION:
                                            if (mServerCallbacksHolder != null) {
                                                mServerCallbacksHolder.onInternetNotAvailable();
                                            }
                                            break;
                                        case NOT_AVAILABLE:
                                            if (mServerCallbacksHolder != null) {
                                                mServerCallbacksHolder.onServerNotAvailable();
                                            }
                                            break;
                                    }
                                }
                            }).check(mContext);

                            // Set as soon as the availability check is started, not when its
                            // answer comes; the other four flags still gate onConfigLoaded.
                            mConfigsState.isCmsConfigLoaded = true;

                            break;

                        case CMS_MESSAGES:
                            mConfigsState.isMessagesLoaded = true;
                            // The application's start built the recording notification before the messages had come.
                            PvrConfig.getInstance().setNotification(OTTApplication.createPvrNotification(OTTApplication.getInstance()));
                            break;

                        case CMS_SUBSCRIPTION:
                            // Stores the current time in milliseconds under
                            // LAST_LOAD_SUBSCRIPTIONS.
                            SharedPreferencesUtil.setLongStore(mContext, "LAST_LOAD_SUBSCRIPTIONS", new Date().getTime());
                            mConfigsState.isSubscriptionsLoaded = true;
                            break;

                        case CMS_GUI:
                            mConfigsState.isCmsGuiElementsLoaded = true;
                            break;

                        case CMS_ANNOUCEMENTS:
                            // Announcement images are downloaded only when the manager holds
                            // announcement links; the timestamp and the flag are set either way.
                            if (mCmsManager.mAnnouncementsLNK != null) {
                                mImageDownloadUtil.downloadAvailableAnnouncements();
                            }
                            SharedPreferencesUtil.setLongStore(mContext, "LAST_LOAD_ANNOUNCES", new Date().getTime());
                            mConfigsState.isAnnouncementsLoaded = true;
                            break;
                    }
                } else {
                    if (mServerCallbacksHolder != null)
                        mServerCallbacksHolder.onConfigLoadFailed();
                }

                // Runs after every callback, successful or failed, so onConfigLoaded fires from
                // the callback that finds all five flags set.
                if (mConfigsState.isAllConfigLoaded()) {
                    if (mServerCallbacksHolder != null) mServerCallbacksHolder.onConfigLoaded();

                }
            }

        };
    }

    /**
     * Of these loads, only announcements count toward the all-loaded check; when the message
     * center is off, the flag is set at once so the check isn't left waiting.
     */
    private void loadCMSConfigSpecificContents(CMSConfig config) {

        //Save ReceiverId
        OTTApplication.setChromecastReceiverId(config.chromecastReceiverId, mContext);
        if (config.enableMessageCenter) {
            // A fresh config delegate routes this result through finishLoadCMS like the CMS loads.
            mContentDataManager.loadAllAnnouncements(handleConfigsDelegate(), null);
        } else {
            mConfigsState.isAnnouncementsLoaded = true;
        }

        if (config.walkthroughEnabled) {
            mCmsManager.loadAllWalkthrough();
        }

        //  load Geo Specific Content
        if(config.geoblockEnabled) {
            mCmsManager.loadCurrentGeoLocation();
        }

        mCmsManager.loadVersionVariants(config.urlsCheckVersionUrl);
        mCmsManager.checkAllowedQuality();
    }


    /**
     * Five completion flags, all false at first; isAllConfigLoaded is true only when every one is
     * set.
     */
    private class ConfigStateHolder {
        public boolean isCmsConfigLoaded = false;
        public boolean isMessagesLoaded = false;
        public boolean isSubscriptionsLoaded = false;
        public boolean isCmsGuiElementsLoaded = false;
        public boolean isAnnouncementsLoaded = false;

        public boolean isAllConfigLoaded() {
            return isCmsConfigLoaded && isMessagesLoaded
                    && isSubscriptionsLoaded && isCmsGuiElementsLoaded
                    && isAnnouncementsLoaded;
        }
    }


    /**
     Push Token
     */
    private void startPushTokenRegistration() {
        if (shouldRegistratePushToken()) {
            Log.d(TAG, "Start Push Token Registration");
            Intent intent = new Intent(mContext, RegistrationIntentService.class);
            mContext.startService(intent);
        }
    }

    /**
     * True when the loaded config's pushVersion is above the stored push_token_version, which
     * reads as 0 when absent: pushVersion 3 against a stored 2 registers, 2 against 2 doesn't, and
     * a null config returns false.
     */
    private boolean shouldRegistratePushToken() {
        return mCmsManager.getConfig() != null && mCmsManager.getConfig().pushVersion > SharedPreferencesUtil.getIntStore(mContext, "push_token_version", 0);
    }

}
