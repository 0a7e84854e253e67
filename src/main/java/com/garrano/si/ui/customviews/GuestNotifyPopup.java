/*
 * Builds a no-title dialog that asks a guest to register, with its texts taken from MessageUtil
 * keys. Each choice sends a registration popup statistic ("more", "register" or "close") with the
 * session token and posts player display mode events. The buttons and the dismiss listener share
 * mSkipDismissReport: a button that dismisses the dialog reports its own choice and sets the flag,
 * so the listener does not also report "close". A dismiss by other means reports "close" from the
 * listener. mIsVisible records only the last show or hide call.
 */
package com.garrano.si.ui.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mytv.telenor.R;
import com.garrano.api.datamanager.CustomDataManager;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.assets.customcontrols.ButtonCustom;
import com.garrano.si.bl.Session;
import com.garrano.si.events.ChangePlayerDisplayMode;
import com.garrano.si.events.ClosePlayerEvent;
import com.garrano.si.events.EventManager;
import com.garrano.si.modules.login.LoginFragmentHelper;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.fragments.announcement.AnnouncementFragment;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.MyTVTelenorFragmentContent;

import java.util.Locale;

public class GuestNotifyPopup {
    private Context mContext;
    private Dialog dialog;
    private boolean mIsVisible;
    private boolean mSkipDismissReport;

    public GuestNotifyPopup(Context mContext) {
        this.mContext = mContext;
        String title = MessageUtil.getMessage("player.guest.notification.text");
        String descriptionText = MessageUtil.getMessage("player.guest.notification.more.btn");
        String positiveButtonText = MessageUtil.getMessage("register");
        String negativeButtonText = MessageUtil.getMessage("rating.popup.button.dismiss");

        // Captured as final for the listeners; the token is read at click time, not here.
        final Session session = new Session(mContext);

        dialog = new Dialog(mContext, R.style.rate_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.guest_notif_dialog_layout);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.white_background_with_corner);
        // Reports "close" and restores the display mode only when no button already has. The flag
        // is then reset, so the next dismiss reports again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!mSkipDismissReport) {
                    new CustomDataManager().sendRegistrationPopupStatistica("close", session.getToken());
                    EventManager.getInstance().sendEvent(new ChangePlayerDisplayMode(true, false));
                }
                mSkipDismissReport = false;
            }
        });

        TextView titleTv = (TextView) dialog.findViewById(R.id.tv_title_notif_dialog);
        TextView descriptionTv = (TextView) dialog.findViewById(R.id.tv_description_notif_dialog);
        ButtonCustom moreInfo = (ButtonCustom) dialog.findViewById(R.id.btn_more_info);
        ButtonCustom registerBtn = (ButtonCustom) dialog.findViewById(R.id.btn_registrate);
        ButtonCustom cancelBtn = (ButtonCustom) dialog.findViewById(R.id.btn_cancel);

        // The title view is hidden; the notification text goes into the description view instead.
        titleTv.setVisibility(View.GONE);
        descriptionTv.setText(title);
        registerBtn.setText(positiveButtonText.toUpperCase(Locale.getDefault()));
        cancelBtn.setText(negativeButtonText.toUpperCase(Locale.getDefault()));
        moreInfo.setText(descriptionText.toUpperCase(Locale.getDefault()));

        // The more-info button is shown only when the web CMS config flag is set.
        if (WebCMSDataManager.getInstance().getConfig().popup_guest_notification_need_to_show_more_information_btn) {
            moreInfo.setVisibility(View.VISIBLE);
        } else {
            moreInfo.setVisibility(View.GONE);
        }
        // One data manager is shared by the three button listeners; the dismiss listener creates
        // its own.
        final CustomDataManager cdm = new CustomDataManager();
        moreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cdm.sendRegistrationPopupStatistica("more", session.getToken());
                EventManager.getInstance().sendEvent(new ChangePlayerDisplayMode(false));
                MyTVTelenorFragmentContent fr_content = new MyTVTelenorFragmentContent(AnnouncementFragment.class.getName());
                MainContentActivity.getInstance().addFragmentContentToStack(fr_content);
                // Set before dismiss so the dismiss listener skips its own "close" report.
                mSkipDismissReport = true;
                dialog.dismiss();
            }
        });
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cdm.sendRegistrationPopupStatistica("register", session.getToken());
                EventManager.getInstance().sendEvent(new ChangePlayerDisplayMode(false));
                EventManager.getInstance().sendEvent(new ClosePlayerEvent());
                // Register neither dismisses nor sets the flag: it closes the player and logs out.
                LoginFragmentHelper.doLogout();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cdm.sendRegistrationPopupStatistica("close", session.getToken());
                EventManager.getInstance().sendEvent(new ChangePlayerDisplayMode(true, false));
                // The "close" report and display mode event are already sent above, so the flag
                // stops the dismiss listener from sending them a second time.
                mSkipDismissReport = true;
                dialog.dismiss();

            }
        });

    }

    /**
     * Shows only when not already showing. A BadTokenException, thrown when the window token is no
     * longer valid, is logged and leaves mIsVisible false.
     */
    public void show() {
        try {
            if (!dialog.isShowing()) {
                mIsVisible = true;
                dialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
            mIsVisible = false;
            Log.e(GuestNotifyPopup.class.getName(), "Can't show popup cuz error: " + e.getMessage());
        }
    }


    public void hide() {
        if (dialog.isShowing()) {
            mIsVisible = false;
            // hide() keeps the dialog for reuse and does not fire the dismiss listener, so no
            // statistic is sent.
            dialog.hide();
        }
    }

    /**
     * Changed only by show and hide; a dismiss through a button or the listener leaves it as it
     * was.
     */
    public boolean isVisible() {
        return mIsVisible;
    }

}
