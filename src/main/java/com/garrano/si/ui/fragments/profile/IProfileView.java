/*
 * Callbacks through which the profile presenter pushes subscription titles, delete results and
 * user data to the screen.
 */
package com.garrano.si.ui.fragments.profile;

import com.garrano.api.data.User;

public interface IProfileView {
    void setSubscriptionTitles(String s);

    void showDeleteUserDataMessage(String s);

    void onUserProfileLoaded(User user);
}
