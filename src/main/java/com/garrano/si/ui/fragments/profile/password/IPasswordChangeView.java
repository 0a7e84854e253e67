/*
 * Contract the password change presenter uses to drive its screen's warnings, spinner, keyboard,
 * popup and closing.
 */
package com.garrano.si.ui.fragments.profile.password;

public interface IPasswordChangeView {
    void showWarningMEssage(String message);
    void hideWarningMessage();
    void showSpinner();
    void hideSpinner();
    void hideKeyboard();
    void close();

	void showPopup(String message);
}
