/*
 * Checks the three password fields, sends a password change request and reacts to its result. The
 * flow is: changePassword calls setPassword, which hides the keyboard and maps the result of
 * verifyPasswords to a warning. Only when the result is OK does it show the spinner and send the
 * trimmed passwords with the session token through UserDataManager. UserDataManager answers
 * through finishChangePassword, which hides the spinner. On success it stores the new password in
 * the credential preferences, shows a popup and closes the view; on failure it shows a warning.
 * The other delegate callbacks are intentionally empty.
 */
package com.garrano.si.ui.fragments.profile.password;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrano.api.data.Token;
import com.garrano.api.data.User;
import com.garrano.api.datamanager.UserDataManager;
import com.garrano.api.datamanager.UserDataManagerDelegate;
import com.garrano.si.CurrentActivityHolder;
import com.garrano.si.OTTApplication;
import com.garrano.si.bl.Session;
import com.garrano.si.modules.login.LoginFragmentHelper;
import com.garrano.si.utils.Constant;
import com.garrano.si.utils.MessageUtil;

public class PasswordChangePresenter implements UserDataManagerDelegate
{
    private IPasswordChangeView passwordChangeView;
    private UserDataManager userDataManager;
    private Session mSession;
    /**
     * New password remembered between the request and finishChangePassword, which persists its
     * trimmed form.
     */
    String newPassword;


    /**
     * Leaves the view, session and delegate unset, so only the one-argument constructor routes
     * callbacks back to this presenter.
     */
    public PasswordChangePresenter() {
        userDataManager = new UserDataManager();
    }

    public PasswordChangePresenter(IPasswordChangeView passwordChangeView) {
        this.passwordChangeView = passwordChangeView;
        userDataManager = new UserDataManager();
        userDataManager.setDelegate(this);
        mSession = new Session(OTTApplication.sContext);
    }

    public void changePassword(String currentPassword, String chosenPassword, String confirmedPassword) {

        // A failed check has already shown its warning inside setPassword, so here only the OK
        // result needs handling.
        if (setPassword(currentPassword, chosenPassword , confirmedPassword) == Constant.PASSWORD_VERIFICATION.PASSWORD_VERIFICATION_OK) {
            passwordChangeView.showSpinner();
            userDataManager.changePassword( mSession.getToken(), currentPassword.trim(), chosenPassword.trim());
            newPassword = chosenPassword;
        }
    }

    //Set new password
    @Override
    public void finishChangePassword(boolean success) {
        passwordChangeView.hideSpinner();
        if (success) {
            // On success the trimmed new password is written under the key "password" in the
            // private preferences named by LoginFragmentHelper.COM_GARRANO_CREDENTIAL; apply
            // writes asynchronously.
            SharedPreferences settings = CurrentActivityHolder.getInstance().activity.getSharedPreferences(LoginFragmentHelper.COM_GARRANO_CREDENTIAL, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("password", newPassword.trim());
            editor.apply();

            // The popup is shown before close, so the confirmation is requested even as the screen
            // goes back.
            passwordChangeView.showPopup(MessageUtil.getMessage("new_password_set_msg"));
            passwordChangeView.close();
        }
        else {
            passwordChangeView.showWarningMEssage(MessageUtil.getMessage("invalid_credentials_msg"));
        }
    }


    private boolean isFormValid(String currentPassword, String chosenPassword, String confirmedPassword) {
        // The product of the three trimmed lengths is zero exactly when at least one field is
        // blank, e.g. lengths 5, 0, 6 give 0.
        return currentPassword.trim().length() * chosenPassword.trim().length() * confirmedPassword.trim().length() != 0;
    }

    private Constant.PASSWORD_VERIFICATION verifyPasswords(String currentPassword, String chosenPassword, String confirmedPassword) {
        boolean validForm = isFormValid(currentPassword, chosenPassword, confirmedPassword);
        if (validForm) {
            // Length is measured after trimming, so "ab c " passes as 4 characters, but the match
            // check below compares untrimmed strings, so "abcd " and "abcd" do not match.
            if (chosenPassword.trim().length() < 4) return Constant.PASSWORD_VERIFICATION.PASSWORD_VERIFICATION_SHORT_PASS;
            if (!chosenPassword.equals(confirmedPassword)) return Constant.PASSWORD_VERIFICATION.PASSWORD_VERIFICATION_NOT_MATCH;
            return Constant.PASSWORD_VERIFICATION.PASSWORD_VERIFICATION_OK;
        }
        else {
            // When the form is invalid, a blank current password wins; otherwise the blank field
            // is the new or confirmation one, and both get NEW_PASS_BLANK.
            if (currentPassword.trim().length() == 0) return Constant.PASSWORD_VERIFICATION.PASSWORD_VERIFICATION_CURRENT_PASS_BLANK;
            else return Constant.PASSWORD_VERIFICATION.PASSWORD_VERIFICATION_NEW_PASS_BLANK;
        }
    }

    private Constant.PASSWORD_VERIFICATION setPassword(String currentPassword, String chosenPassword, String confirmedPassword) {
        passwordChangeView.hideKeyboard();
        Constant.PASSWORD_VERIFICATION checkResult = verifyPasswords(currentPassword, chosenPassword, confirmedPassword);
        // The OK result has no case and shows no warning.
        switch (checkResult) {
            case PASSWORD_VERIFICATION_CURRENT_PASS_BLANK:
                passwordChangeView.showWarningMEssage(MessageUtil.getMessage("password_can_not_be_blank"));
                break;
            case PASSWORD_VERIFICATION_NEW_PASS_BLANK:
                passwordChangeView.showWarningMEssage(MessageUtil.getMessage("new_password_cannot_blank_msg"));
                break;
            case PASSWORD_VERIFICATION_SHORT_PASS:
                passwordChangeView.showWarningMEssage(MessageUtil.getMessage("new_password_too_short_msg"));
                break;
            case PASSWORD_VERIFICATION_NOT_MATCH:
                passwordChangeView.showWarningMEssage(MessageUtil.getMessage("new_and_confirm_password_does_not_match"));
                break;
        }
        return checkResult;
    }


    /**
     * This presenter only reacts to password changes; the remaining delegate callbacks are no-ops.
     */
    @Override
    public void finishResetPassword(boolean success, int responseCode) {

    }

    @Override
    public void finishLogin(int mode, Token token) {

    }

    @Override
    public void finishLogin(int mode, Token token, boolean sendPushTokenOnCompletion) {

    }

    @Override
    public void finishGetUserProfile(boolean success, User user) {
    }

    @Override
    public void finishLogout(boolean success) {
    }

}
