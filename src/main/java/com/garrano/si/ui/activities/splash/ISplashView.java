/*
 * Lets the splash presenter toggle the loader, route to the landing or main screen, and show
 * failure dialogs.
 */
package com.garrano.si.ui.activities.splash;

public interface ISplashView {

    void shouldLoadingShow(boolean shouldShow);

    void openLandingScreen();

    void openMainScreen();

    void showConfigFailedDialog();

    void showServerUnavailableDialog();

    void showInternetConnectionNotAvailableDialog();
}
