/*
 * Dialog for leaving the newsletter that sends an unsubscribe request through UserDataManager,
 * with the outcome going to the delegate passed in. The email field is shown only when no user is
 * given, because with a user the stored email is preferred. The close icon, the cancel button and
 * a system cancel all call the optional cancel listener, and the two clicks also hide the dialog.
 * Listeners are read at click time, so they can be set after construction.
 */
package com.garrano.si.ui.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mytv.telenor.R;
import com.garrano.api.data.User;
import com.garrano.api.datamanager.UserDataManager;
import com.garrano.api.datamanager.UserDataManagerDelegate;
import com.garrano.si.bl.Session;
import com.garrano.si.utils.MessageUtil;

public class NewsletterUnsubscribePopup {

    private Context mContext;
    private Dialog mDialog;

    private UserDataManagerDelegate.UserNewsletterDelegate mDelegate;

    private Session mSession;

    private User mUser;

    /**
     * Field initializers run before the constructor body, so all six texts are fetched when the
     * popup is constructed.
     */
    String screenTitleText = MessageUtil.getMessage("newsletter_unsubscribe_popup_title");
    String titleText = MessageUtil.getMessage("newsletter_unsubscribe_popup_message_title");
    String descriptionText = MessageUtil.getMessage("newsletter_unsubscribe_popup_message_text");
    String positiveButtonText = MessageUtil.getMessage("newsletter_unsubscribe_pupup_button");
    String negativeButtonText =  MessageUtil.getMessage("cancel_button_text");
    String emailHint =  MessageUtil.getMessage("email_address_text");

    TextView popupScreenTitleTv;
    TextView popupTitleTv;
    TextView popupMessageTv;
    ImageView popupCloseIv;
    EditText popupEmailEt;
    Button popupUnsubscribeBt;
    Button popupCancelBt;



    public NewsletterUnsubscribePopup(Context context, User user, UserDataManagerDelegate.UserNewsletterDelegate delegate) {
        mContext = context;
        mUser = user;
        mDelegate = delegate;
        mSession = new Session(mContext);
        mDialog = new Dialog(mContext, R.style.rate_dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_newsletter_unsubscribe);

        // Must run after setContentView so the ids resolve, and before the setText calls below.
        bindXml();

        popupMessageTv.setText(descriptionText);
        popupTitleTv.setText(titleText); 
        popupScreenTitleTv.setText(screenTitleText);
        popupUnsubscribeBt.setText(positiveButtonText);
        popupCancelBt.setText(negativeButtonText);
        popupEmailEt.setHint(emailHint);

        // With a user the field is GONE, so the empty check in the unsubscribe handler does not
        // apply and the click goes through with whatever text the field holds.
        popupEmailEt.setVisibility( (mUser!=null) ? (View.GONE):(View.VISIBLE));

        // The close icon and the cancel button behave the same: the cancel listener runs first,
        // then the dialog hides.
        popupCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnCancelClickedListener != null)
                    mOnCancelClickedListener.onClick(view);
                hide();
            }
        });
        popupCancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnCancelClickedListener != null)
                    mOnCancelClickedListener.onClick(view);
                hide();
            }
        });
        popupUnsubscribeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sent with the field's current text; a visible empty field sends nothing and keeps
                // the dialog open. The request precedes the listener and hide.
                if (popupEmailEt.getVisibility() == View.VISIBLE && popupEmailEt.getText().toString().isEmpty())
                    return;
                doUnsubscribe(popupEmailEt.getText().toString());
                if(mOnUnSubscribeClickedListener!= null)
                    mOnUnSubscribeClickedListener.onClick(view);

                hide();

            }
        });
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Reached on a system cancel such as back; the listener gets a null view, and the
                // dialog is not hidden by this code.
                if (mOnCancelClickedListener != null)
                    mOnCancelClickedListener.onClick(null);
            }
        });
    }

    /**
     * Looks up the seven views by id in the dialog's content view.
     */
    private void bindXml() {

        popupScreenTitleTv = ButterKnife.findById(mDialog, R.id.topbar_titleTv);
        popupTitleTv = ButterKnife.findById(mDialog, R.id.newsletter_title_text);
        popupCloseIv = ButterKnife.findById(mDialog, R.id.topbar_close_buttonIv);

        popupMessageTv = ButterKnife.findById(mDialog, R.id.newsletter_message_text);
        popupUnsubscribeBt = ButterKnife.findById(mDialog, R.id.newsletter_button_ok);
        popupCancelBt = ButterKnife.findById(mDialog, R.id.newsletter_button_cancel);

        popupEmailEt = ButterKnife.findById(mDialog, R.id.newsletter_email_et);

    }

    public void setOnUnSubscribeClickedListener(View.OnClickListener onUnsubscribeClickedListener) {
        this.mOnUnSubscribeClickedListener = onUnsubscribeClickedListener;
    }

    public void setOnCancelClickedListener(View.OnClickListener onCancelClickedListener) {
        this.mOnCancelClickedListener = onCancelClickedListener;
    }

    /**
     * Read only inside the click handlers, so declaring them after their setters has no effect on
     * behaviour.
     */
    private View.OnClickListener mOnUnSubscribeClickedListener;
    private View.OnClickListener mOnCancelClickedListener;

    /**
     * Shows only when not already showing; a BadTokenException is logged and the call returns
     * quietly.
     */
    public void show() {
        try {
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
            Log.e(GuestNotifyPopup.class.getName(), "Can't show popup cuz error: " + e.getMessage());
        }
    }


    /**
     * Hides without dismissing, so the same dialog can be shown again.
     */
    public void hide() {
        if (mDialog.isShowing()) {
            mDialog.hide();
        }
    }

    /**
     * A new data manager is made for each request, with the delegate set first so the result
     * reaches it. With a user, a non-empty stored email wins: stored "a@x" sends "a@x", while
     * stored "" sends the field text, which is "" when the field was hidden and never filled.
     */
    private void doUnsubscribe(String email) {
        UserDataManager dm = new UserDataManager();
        dm.setNewsletterDelegate(mDelegate);

        if (mUser == null) {
            dm.newsletterUnsubscribe(email, mSession.getToken());
        } else {
            dm.newsletterUnsubscribe((mUser.email != null && !mUser.email.equals("")) ? mUser.email : email,
                    mSession.getToken());
        }
    }

}
