/*
 * Offers a choice between automatic and editable channel ordering and highlights whichever option
 * the application has stored. Picking an option restyles both buttons, sends the choice to the
 * server with the session token, marks the dialog as seen and dismisses it. The stored flag
 * changes and the refresh listener runs only when the server confirms the update. Cancelling runs
 * the refresh listener only if the dialog was not already marked seen, then marks it. Construction
 * also starts a profile load that replaces the session's user data on success. Listeners are read
 * when callbacks fire, so they can be set after construction.
 */
package com.garrano.si.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mytv.telenor.R;
import com.garrano.api.data.User;
import com.garrano.api.datamanager.UserDataManager;
import com.garrano.api.datamanager.UserDataManagerDelegate;
import com.garrano.assets.utils.FontManager;
import com.garrano.si.OTTApplication;
import com.garrano.si.bl.Session;
import com.garrano.si.utils.MessageUtil;

public class OrderOptionsDialog extends Dialog {

    @BindView(R.id.dialog_order_auto_button) TextView     autoOrderButtonTv;
    @BindView(R.id.dialog_order_editable) TextView        manualOrderButtonTv;
    @BindView(R.id.dialog_order_title) TextView           title;
    @BindView(R.id.dialog_order_info_button) ImageView    infoButtonIv;

    /**
     * May stay null. Every call site checks for null and passes a null view, so implementations
     * must not use their argument.
     */
    View.OnClickListener mOnRefreshClickListener;
    /**
     * Created per dialog. Its token authorises both server calls, and it receives the loaded user.
     */
    private Session mSession;
    public OrderOptionsDialog(@NonNull final Context context) {
        super(context);
        // Android throws if a window feature is requested after setContentView, so this call must
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_order_options);
        mSession = new Session(context);
        // Looks up views in the dialog's window, so it has to follow setContentView; every bound
        // field is null before this line.
        ButterKnife.bind(this, this);

        title.setText(MessageUtil.getMessage("channel_order_title"));
        autoOrderButtonTv.setText(MessageUtil.getMessage("channel_order_auto_title"));
        manualOrderButtonTv.setText(MessageUtil.getMessage("channel_order_editable_title"));

        // The initial highlight follows the stored flag, not any server update still in flight.
        if (OTTApplication.getInstance().isChannelAutoOrderEnabled(context)) {
            setupSelectedState(autoOrderButtonTv);
            setupNormalState(manualOrderButtonTv);
        } else {
            setupSelectedState(manualOrderButtonTv);
            setupNormalState(autoOrderButtonTv);
        }

        autoOrderButtonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the button styling changes here. The stored auto-order flag is written in
                // updateUserProfile's callback after the server confirms.
                setupSelectedState(autoOrderButtonTv);
                setupNormalState(manualOrderButtonTv);
                updateUserProfile(true);
                // dismiss() does not fire the cancel listener, so choosing a button never takes
                // the cancel branch below.
                OTTApplication.getInstance().setOrderDialogWasSeen(context, true);
                dismiss();
            }
        });

        manualOrderButtonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupSelectedState(manualOrderButtonTv);
                setupNormalState(autoOrderButtonTv);
                updateUserProfile(false);
                OTTApplication.getInstance().setOrderDialogWasSeen(context, true);
                dismiss();
            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling refreshes only while the dialog is unseen. With the flag false the
                // listener runs; once the flag is true, later cancels skip it.
                if (mOnRefreshClickListener != null &&
                    !OTTApplication.getInstance().isOrderDialogWasSeen(context)) {
                    mOnRefreshClickListener.onClick(null);
                }
                OTTApplication.getInstance().setOrderDialogWasSeen(context, true);
            }
        });
        // Runs on every construction, whether or not the dialog is later shown.
        getProfileInfo();
    }

    public void setOnRefreshClickListener(View.OnClickListener listener) {
        mOnRefreshClickListener = listener;
    }

    /**
     * Must be called for the info icon to react at all. A null listener still dismisses the
     * dialog.
     */
    public void setOnInfoClickListener(final View.OnClickListener pListener) {
        infoButtonIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pListener != null) {
                    pListener.onClick(v);
                }
                dismiss();
            }
        });
    }
    private void setupSelectedState(TextView tv) {
        tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.color_blue_00ace7));
        tv.setTypeface(FontManager.sharedInstance(tv.getContext()).getFont(tv.getContext().getString(R.string.font_Roboto_Medium)));
    }

    private void setupNormalState(TextView tv) {
        tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.black));
        tv.setTypeface(FontManager.sharedInstance(tv.getContext()).getFont(tv.getContext().getString(R.string.font_Roboto_Regular)));
    }

    /**
     * Uses a new UserDataManager per call, with the delegate registered before the request starts.
     * If isUpdated is false nothing is stored and no refresh happens, even though the buttons were
     * already restyled and the dialog dismissed.
     */
    public void updateUserProfile(final boolean isAutoOrderEnabled) {
        UserDataManager dataManager = new UserDataManager();
        dataManager.setProfileUpdateDelegate(new UserDataManagerDelegate.UserProfileUpdated() {
            @Override
            public void onFinishUpdate(boolean isUpdated, String message) {
                // Written only on success. After a failed request, the next dialog still
                // highlights the previous choice.
                if (isUpdated) {
                    OTTApplication
                        .getInstance()
                        .setChannelAutoOrderEnabled(OTTApplication
                                .getInstance()
                                .getApplicationContext(), isAutoOrderEnabled);

                    if (mOnRefreshClickListener != null) {
                        mOnRefreshClickListener.onClick(null);
                    }
                }
            }
        });
        // The request method name is used as spelled in the API.
        dataManager.updateChannelAutoOrderSate(isAutoOrderEnabled, mSession.getToken());
    }
    
    /**
     * Replaces the session's user data with the user the profile call returns, when it loads.
     */
    public void getProfileInfo() {
        // Follows the same pattern as updateUserProfile: a fresh manager, with the delegate set
        // before the request. A failed load leaves the session's user data untouched.
        UserDataManager dataManager = new UserDataManager();
        dataManager.setProfileDelegate(new UserDataManagerDelegate.UserProifleDelegate() {
            @Override
            public void onUserProfileLoaded(boolean isProfileLoaded, User user) {
                if (isProfileLoaded) {
                    mSession.setUserData(user);
                }
            }
        });
        dataManager.getUserProfileV2(mSession.getToken());
    }
}
