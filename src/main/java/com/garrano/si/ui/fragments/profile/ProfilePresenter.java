/*
 * Mediates between the profile view and ProfileInteractor, and keeps the stored time after which
 * account deletion is allowed again. The view is held through a weak reference, so callbacks
 * arriving after it has been collected are dropped. Loads and deletes are forwarded to the
 * interactor, whose results come back through the inner ProfileCallbacks.
 */
package com.garrano.si.ui.fragments.profile;

import android.content.Context;

import com.garrano.api.data.User;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.OTTApplication;
import com.garrano.si.utils.MessageUtil;

import java.lang.ref.WeakReference;

public class ProfilePresenter {
    /**
     * Five days in milliseconds: 5 × 24 × 60 × 60 × 1000 = 432,000,000, which fits in int before
     * widening to long.
     */
    private static final long FIVE_DAY = 5 * 24 * 60 * 60 * 1000;
    private WeakReference<IProfileView> mViewReference;
    private ProfileInteractor mInteractor;

    public ProfilePresenter(IProfileView view){
        mViewReference = new WeakReference<IProfileView>(view);

        mInteractor = new ProfileInteractor(new ProfileCallbacks());
    }

    public void deleteUserProfile() {
        mInteractor.deleteUserProfile();
    }

    public void loadProfileData() {
        mInteractor.loadUserProfile();
    }

    public void loadScreenData() {
        mInteractor.loadCurrentSubscriptions();
    }

    private IProfileView getView() {
        if (mViewReference != null && mViewReference.get() != null) {
            return mViewReference.get();
        } else {
            return null;
        }
    }

    /**
     * With no stored value the default 0 is in the past, so deletion is allowed; otherwise it is
     * allowed once the current time reaches the stored one.
     */
    public boolean isUserDeleteAvailable(Context context) {
        long deletingAvailableAfter = SharedPreferencesUtil.getLongStore(context, "DELETE_USER_IS_AVAILABLE_AFTER", 0L);
        return deletingAvailableAfter <= System.currentTimeMillis();
    }

    /**
     * A non-static inner class so each callback can reach the presenter's view reference; every
     * callback does nothing when the view is gone, and that includes the stored-time writes.
     */
    public class ProfileCallbacks {
        public void onSubscriptionsLoaded(String titles) {
            if (getView() != null) {
                getView().setSubscriptionTitles(titles);
            }
        }

        public void onUserProfileDeleted(boolean success) {
            if (getView() != null) {
                if (success) {
                    SharedPreferencesUtil.setLongStore(OTTApplication.sContext,
                            "DELETE_USER_IS_AVAILABLE_AFTER", System.currentTimeMillis() + FIVE_DAY);
                    getView().showDeleteUserDataMessage(MessageUtil.getMessage("user.account.delete.successful"));
                } else {
                    getView().showDeleteUserDataMessage(MessageUtil.getMessage("user.account.delete.unsuccessful"));
                }

            }
        }

        public void onUserProfileLoaded(User user) {
            if (getView() != null) {
                if (user != null) {
                    // The profile's deleteRequestTime is multiplied by 1000 and five days are
                    // added; a value of 1,000 gives 1,000,000 + 432,000,000 = 433,000,000. A null
                    // user leaves the stored time as it was.
                    SharedPreferencesUtil.setLongStore(OTTApplication.sContext,
                            "DELETE_USER_IS_AVAILABLE_AFTER", user.deleteRequestTime * 1000L + FIVE_DAY);
                }

                getView().onUserProfileLoaded(user);
            }
        }
    }
}
