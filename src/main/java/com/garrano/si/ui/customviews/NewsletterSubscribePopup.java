/*
 * Dialog that collects an email address and sends a newsletter subscription through
 * UserDataManager, with the outcome going to the delegate passed in. Texts come from MessageUtil
 * in field initializers. The close icon and the subscribe button hide the dialog rather than
 * dismiss it. The optional subscribe and cancel listeners are read at click time, so they can be
 * set at any point after construction. A system cancel, such as back, calls the cancel listener
 * with a null view.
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

public class NewsletterSubscribePopup {

    private Context mContext;
    private Dialog mDialog;

    private UserDataManagerDelegate.UserNewsletterDelegate mDelegate;

    private Session session;

    private User mUser;

    /**
     * Field initializers run before the constructor body, so these texts are fetched when the
     * popup is constructed.
     */
    String titleText = MessageUtil.getMessage("newsletter_subscribe_popup_title");
    String descriptionText = MessageUtil.getMessage("newsletter_subscribe_popup_message");
    String positiveButtonText = MessageUtil.getMessage("newsletter_subscribe_popup_button");
    String hintText =MessageUtil.getMessage("email_address_text");

    TextView popupTitleTv;
    TextView popupMessageTv;
    ImageView popupCloseIv;
    EditText popupEmailEt;
    Button popupSubscribeBt;

    public void setOnSubscribeClickecdListener(View.OnClickListener onSubscribeClickecdListener) {
        this.mOnSubscribeClickedListener = onSubscribeClickecdListener;
    }

    public void setOnCancelClickedListener(View.OnClickListener onCancelClicked) {
        this.mOnCancelClickedListener = onCancelClicked;
    }

    private View.OnClickListener mOnSubscribeClickedListener;
    private View.OnClickListener mOnCancelClickedListener;


    public NewsletterSubscribePopup(Context context, User user, UserDataManagerDelegate.UserNewsletterDelegate delegate) {
        mContext = context;
        session = new Session(mContext);
        mUser = user;
        mDelegate = delegate;
        mDialog = new Dialog(mContext, R.style.rate_dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_newsletter_subscribe);

        // Must run after setContentView, so the ids resolve, and before the setText calls below.
        bindXml();

        popupMessageTv.setText(descriptionText);
        popupTitleTv.setText(titleText);
        popupSubscribeBt.setText(positiveButtonText);
        popupEmailEt.setHint(hintText);

        // The cancel listener runs before the dialog is hidden.
        popupCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnCancelClickedListener != null)
                    mOnCancelClickedListener.onClick(view);
                hide();
            }
        });

        popupSubscribeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // An empty field ignores the click and keeps the dialog open; whitespace-only
                    // text such as "  " is not equal to "" and passes.
                    if(popupEmailEt.getText()!=null && !popupEmailEt.getText().toString().equals("") ) {
                        // The request is sent first, then the listener runs, then the dialog
                        // hides.
                        doSubscribe(popupEmailEt.getText().toString());
                        if (mOnSubscribeClickedListener != null)
                            mOnSubscribeClickedListener.onClick(view);
                        hide();
                    }
            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Reached on a system cancel such as back; there is no clicked view, so the
                // listener gets null.
                if (mOnCancelClickedListener != null)
                    mOnCancelClickedListener.onClick(null);
            }
        });
    }



    private void bindXml() {
        popupTitleTv = ButterKnife.findById(mDialog, R.id.topbar_titleTv);
        popupCloseIv = ButterKnife.findById(mDialog, R.id.topbar_close_buttonIv);

        popupMessageTv = ButterKnife.findById(mDialog, R.id.newsletter_message_text);
        popupEmailEt = ButterKnife.findById(mDialog, R.id.newsletter_email_et);
        popupSubscribeBt = ButterKnife.findById(mDialog, R.id.newsletter_button);
    }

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
     * A new data manager is made for each request, with the delegate set before the call so the
     * result reaches it. With no user, the email-only overload is used. With a user, the overload
     * taking true is used and a non-empty stored email wins over the typed one: stored "a@x" and
     * typed "b@y" sends "a@x", while stored "" sends "b@y".
     */
    private void doSubscribe(String email) {
        UserDataManager dm = new UserDataManager();
        dm.setNewsletterDelegate(mDelegate);

        if (mUser == null) {
            dm.newsletterSubscribe(email, session.getToken());
        } else {
            dm.newsletterSubscribe(true, (mUser.email != null && !mUser.email.equals("")) ? mUser.email : email,
                    session.getToken());
        }
    }

}
