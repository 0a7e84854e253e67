/*
 * Sends an interactive email for the action's emailRef once the logged-in user's profile holds an
 * email address. startAction loads the profile. If an address is present the send request goes
 * out; otherwise a dialog asks for one. Confirming updates the address, and the update callback
 * reloads the profile, which leads back to the same check, so the email is sent once the stored
 * address is non-empty. Guests are stopped with a toast in startAction.
 */
package com.garrano.si.actions;

import android.view.View;
import android.widget.Toast;

import com.google.common.base.Strings;
import com.garrano.api.data.User;
import com.garrano.api.datamanager.UserDataManager;
import com.garrano.api.datamanager.UserDataManagerDelegate;
import com.garrano.si.bl.Session;
import com.garrano.si.data.BaseContent;
import com.garrano.si.data.response.BaseContentResponse;
import com.garrano.si.datamanager.ProfileManager;
import com.garrano.si.ui.dialogs.EmailSenderDialog;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.NetworkStatus;
import com.garrano.si.utils.NetworkUtil;
import com.garrano.si.utils.StackAbleFragmentActivity;

import rx.Subscriber;

public class SendEmailAction extends AbstractAction implements UserDataManagerDelegate.UserProifleDelegate {

    /**
     * Stays empty when the action has no emailRef, and is then sent as is.
     */
    String emailId = "";
    Session session;
    UserDataManager mUserDataManager;
    EmailSenderDialog mDialog;

    public SendEmailAction(BaseContent.Action action, final StackAbleFragmentActivity parentActivity) {
        super(action, parentActivity, null);
        session = new Session(parentActivity);
        if (action.params != null && action.params.emailRef != null) {
            emailId = action.params.emailRef;
        }

        mUserDataManager = new UserDataManager();
        // This action receives onUserProfileLoaded, which decides between sending and asking for
        // an address.
        mUserDataManager.setProfileDelegate(this);
        mDialog = new EmailSenderDialog(parentActivity);

        mUserDataManager.setProfileUpdateDelegate(new UserDataManagerDelegate.UserProfileUpdated() {
            @Override
            public void onFinishUpdate(boolean hasSucceeded, String message) {
                // Failure shows the server's message, but the profile is reloaded either way, so
                // the dialog reopens while the stored address is still empty.
                if (!hasSucceeded) {
                    Toast.makeText(parentActivity, message, Toast.LENGTH_SHORT).show();
                }
                mUserDataManager.getUserProfileV2(session.getToken());

            }
        });

        mDialog.setOnConfirmClickecdListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest confirming the dialog skips the address update and sends directly.
                if (!session.isUserLoggedIn()) {
                    sendEmail();
                } else {
                    mUserDataManager.updateUserEmailAddress(mDialog.getUserEmail(), session.getToken());
                }
            }
        });
    }

    @Override
    public void startAction() {
        if (!NetworkStatus.isConnected(parentActivity)) {
            NetworkUtil.showPopupForNoNetworkConnection(parentActivity);
            return;
        }

        if (!session.isUserLoggedIn()) {
            Toast.makeText(parentActivity, MessageUtil.getMessage("popup.anonymousbrowsing.login_to_perform_action"), Toast.LENGTH_SHORT).show();
            return;
        }

        mUserDataManager.getUserProfileV2(session.getToken());
    }

    private void sendEmail() {
        // The response is ignored and errors are only printed, so the user gets no feedback either
        // way.
        ProfileManager.getInstance().sendInteractiveEmail(emailId, session.getToken())
                .subscribe(new Subscriber<BaseContentResponse>() {
                    @Override
                    public void onCompleted() {
                        if (!isUnsubscribed()) {
                            unsubscribe();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isUnsubscribed()) {
                            unsubscribe();
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseContentResponse baseContentResponse) {

                    }
                });
    }

    @Override
    public void onUserProfileLoaded(boolean hasSucceeded, User user) {
        // hasSucceeded is not consulted; a null user or an empty email both open the dialog, with
        // a possibly null user passed to it.
        if (user != null && !Strings.isNullOrEmpty(user.email)) {
            sendEmail();
        } else {
            mDialog.setUser(user);
            mDialog.show();
        }
    }
}
