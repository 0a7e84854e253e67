/*
 * Declares the calls a settings screen must answer: showing newsletter subscribe and unsubscribe
 * popups for signed-in or guest users, refreshing the profile-driven contents, and showing typed
 * error messages. SettingsFragment implements it.
 */
package com.garrano.si.ui.fragments.settings;

import com.garrano.api.data.User;
import com.garrano.api.datamanager.UserDataManagerDelegate;

public interface ISettingsView {

    void showSubscribeNormalNewsletterPopup(User user, UserDataManagerDelegate.UserNewsletterDelegate delegate);

    void showSubscribeGuestNewsletterPopup(UserDataManagerDelegate.UserNewsletterDelegate delegate);

    void showUnSubscribeNormalNewsletterPopup(User user, UserDataManagerDelegate.UserNewsletterDelegate delegate);

    void showUnSubscribeGuestNewsletterPopup(UserDataManagerDelegate.UserNewsletterDelegate delegate);

    void updateUserContents(boolean profileLoadingIsSuccess, User user);

    void showErrorMessage(int errorType, String message);
}
