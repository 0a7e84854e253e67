/*
 * Carries out settings requests against a UserDataManager, using the token from a Session, and
 * reports results to the presenter through a weakly held handler. Newsletter saves first load the
 * profile to tell open-mode users from authenticated ones. They then either send the request
 * directly or ask the handler for a popup. Requests sent directly end with a profile reload, whose
 * result is stored in the session and handed to the handler, so the screen is refreshed after both
 * success and failure.
 */
package com.garrano.si.ui.fragments.settings;

import com.google.common.base.Strings;
import com.garrano.api.data.User;
import com.garrano.api.datamanager.UserDataManager;
import com.garrano.api.datamanager.UserDataManagerDelegate;
import com.garrano.si.OTTApplication;
import com.garrano.si.bl.Session;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.utils.MessageUtil;

import java.lang.ref.WeakReference;

public class SettingsInterActor implements UserDataManagerDelegate.UserNewsletterDelegate {

    /**
     * Held weakly so this object does not keep the presenter alive; each use of the handler checks
     * get() for null first.
     */
    private WeakReference<SettingsPresenter.SettingsInterActorHandler> mHandler;
    private UserDataManager mUserDataManager;
    private Session mSession;


    public SettingsInterActor(SettingsPresenter.SettingsInterActorHandler presenterHandler) {
        mHandler = new WeakReference<SettingsPresenter.SettingsInterActorHandler>(presenterHandler);
        mUserDataManager = new UserDataManager();
        // Registering itself as the newsletter delegate routes the results of newsletterSubscribe
        // calls to onNewsletterSubscribed.
        mUserDataManager.setNewsletterDelegate(this);
        mSession = new Session(OTTApplication.sContext);
    }


    /**
     * Fetches the profile first to choose the subscription path. The profile delegate is a single
     * slot shared with loadUserProfile, so the last one set receives the result. A failed load
     * shows an error and reloads the profile.
     */
    public void saveNormalSubscriptionOfNewsletter(final boolean mIsSubscribed) {
        mUserDataManager.setProfileDelegate(new UserDataManagerDelegate.UserProifleDelegate() {
            @Override
            public void onUserProfileLoaded(boolean success, User user) {
                if (success == true) {
                    // On success the user and its mode are read without null checks. A mode of
                    // "open" takes the open-access path, and any other value takes the
                    // authenticated path.
                    if (user.mode.equals("open")) {
                        saveOpenAccessUserSubscription(mIsSubscribed);
                    } else {
                        saveNormalAuthenticatedUserSubscription(user, mIsSubscribed);
                    }
                } else {
                    if (mHandler.get() != null) {
                        mHandler.get().showError(SettingsFragment.SETTINGS_ERROR_TYPE.NEWSLETTER_ERROR,
                                MessageUtil.getMessage("general.error.message"));
                    }
                    loadUserProfile();
                }
            }
        });
        mUserDataManager.getUserProfileV2(mSession.getToken());
    }


    public void saveGuestSubscriptionOfNewsletter(boolean mIsSubscribed) {
        // With the presenter gone no popup can be shown, so the request is dropped.
        if (mHandler.get() == null) return;

        if (mIsSubscribed == true) {
            // Guest mode passes no user; this object is the delegate handed on with the popup
            // request.
            mHandler.get().showSubscribePopup(null, this);
        } else {
            mHandler.get().showUnsubscribePopup(null, this);
        }
    }


    /**
     * synchronized keeps setting the profile delegate and starting the request together under this
     * instance's lock.
     */
    public synchronized void  loadUserProfile()  {
        mUserDataManager.setProfileDelegate(new UserDataManagerDelegate.UserProifleDelegate() {
            @Override
            public void onUserProfileLoaded(boolean success, User user) {
                // The session stores the result only when the load succeeded with a user.
                if (success && user != null)
                {
                    mSession.setUserData(user);
                    EventLogger.updateUserData();
                }

                if (mHandler.get() == null) return;
                mHandler.get().updateSettingsUserContent(success, user);
            }
        });
        mUserDataManager.getUserProfileV2(mSession.getToken());
    }

    public void saveUserPushGroupState(User.PushGroup pushGroup) {
        mUserDataManager.setPushGroupDelegate(new UserDataManagerDelegate.UserPushGroupDelegate() {
            @Override
            public void onFinished(boolean success) {
                // Failure shows an error, but the profile is reloaded either way, so the push
                // group rows are rebuilt from a fresh profile.
                if (!success && mHandler.get() != null) {
                    mHandler.get().showError(SettingsFragment.SETTINGS_ERROR_TYPE.PUSH_GROUP_ERROR,
                            MessageUtil.getMessage("general.error.message"));
                }
                loadUserProfile();
            }
        });

        mUserDataManager.sendPushGroupChanges(pushGroup, mSession.getToken());
    }


    private void saveOpenAccessUserSubscription(boolean mIsSubscribed) {
        mUserDataManager.newsletterSubscribe(mIsSubscribed, null, mSession.getToken());
    }


    private void saveNormalAuthenticatedUserSubscription(User user, boolean mIsSubscribed) {
        // A null or empty email with a live handler goes through a popup that carries this user.
        // With an email, or with no handler, the request is sent directly.
        if (Strings.isNullOrEmpty(user.email) == true && mHandler.get() != null) {
            if (mIsSubscribed == true) {
                mHandler.get().showSubscribePopup(user, this);
            } else {
                mHandler.get().showUnsubscribePopup(user, this);
            }
        } else {
            mUserDataManager.newsletterSubscribe(mIsSubscribed, null, mSession.getToken());
        }
    }


    @Override
    public void onNewsletterSubscribed(boolean success, String message) {
        // On failure the data manager's message is shown as it is. A profile reload follows in
        // both cases, so the newsletter control reflects the fresh profile.
        if(!success && mHandler.get() != null) {
            mHandler.get().showError(SettingsFragment.SETTINGS_ERROR_TYPE.NEWSLETTER_ERROR, message);
        }
        loadUserProfile();
    }
}
