/*
 * Wraps an Android Dialog that asks for an email address, checks it, and reports the outcome
 * through two optional click listeners. An invalid address on confirm shows an error hint and
 * leaves the dialog open. A valid one hides the hint, calls the confirm listener and then
 * dismisses. The close icon calls the cancel listener and dismisses. Callers read the typed
 * address with getUserEmail() and may attach a User, which the dialog only stores.
 */
package com.garrano.si.ui.dialogs;

import android.animation.LayoutTransition;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mytv.telenor.R;
import com.garrano.api.data.User;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.Util;

public class EmailSenderDialog {

    private Context mContext;
    private Dialog mDialog;
    private User mUser;
    private View.OnClickListener mOnConfirmClickedListener;
    private View.OnClickListener mOnCancelClickedListener;


    /**
     * Field initialisers run before the constructor body, so MessageUtil must already resolve
     * these keys when the dialog is created.
     */
    String titleText = MessageUtil.getMessage("email_sender_dialog_title");
    String descriptionText = MessageUtil.getMessage("email_sender_dialog_description");
    String positiveButtonText = MessageUtil.getMessage("btn_confirm");
    String hintText = MessageUtil.getMessage("email_address_text");
    String errorHintText = MessageUtil.getMessage("email_sender_dialog_error_hint");

    @BindView(R.id.email_dialog_container)
    LinearLayout popupContainer;
    @BindView(R.id.topbar_titleTv)
    TextView popupTitleTv;
    @BindView(R.id.topbar_close_buttonIv)
    ImageView popupCloseIv;
    @BindView(R.id.email_description_tv)
    TextView popupMessageTv;
    @BindView(R.id.email_error_hint)
    TextView popupErrorHintTv;
    @BindView(R.id.email_input_et)
    EditText popupEmailEt;
    @BindView(R.id.email_send_bt)
    Button popupConfirmBt;

    public EmailSenderDialog(Context context) {
        mContext = context;

        // With setCancelable(false), back presses and outside touches do not close it; the user
        // leaves through the close icon, a valid confirm, or a caller's hide().
        mDialog = new Dialog(mContext, R.style.rate_dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_email_sender);
        mDialog.setCancelable(false);
        // Binds the annotated fields to views inside the dialog's content, so setContentView must
        // come first.
        ButterKnife.bind(this, mDialog);

        // Animates the layout change when the error hint is shown or hidden.
        popupContainer.setLayoutTransition(new LayoutTransition());

        popupMessageTv.setText(descriptionText);
        popupTitleTv.setText(titleText);
        popupConfirmBt.setText(positiveButtonText);
        popupEmailEt.setHint(hintText);
        popupErrorHintTv.setText(errorHintText);


        popupCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnCancelClickedListener != null) {
                    mOnCancelClickedListener.onClick(view);
                }
                hide();
            }
        });

        popupConfirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validity is whatever Util.isValidEmail decides for the raw text as typed;
                // nothing is trimmed first.
                if (!Util.isValidEmail(popupEmailEt.getText().toString())) {
                    popupErrorHintTv.setVisibility(View.VISIBLE);
                    return;
                }
                popupErrorHintTv.setVisibility(View.GONE);
                // The listener runs before hide(), so it can still read the address through
                // getUserEmail().
                if (mOnConfirmClickedListener != null) {
                    mOnConfirmClickedListener.onClick(view);
                }
                hide();
            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mOnCancelClickedListener != null) {
                    // There is no clicked view here, so the cancel listener receives null.
                    mOnCancelClickedListener.onClick(null);
                }
            }
        });
    }

    public void setOnConfirmClickecdListener(View.OnClickListener onConfirmClickedListener) {
        mOnConfirmClickedListener = onConfirmClickedListener;
    }

    public void setOnCancelClickedListener(View.OnClickListener onCancelClickedListener) {
        mOnCancelClickedListener = onCancelClickedListener;
    }

    public String getUserEmail() { return popupEmailEt.getText().toString(); }

    public User getUser() {
        return mUser;
    }

    /**
     * Stored for callers only; nothing in this class reads it.
     */
    public void setUser(User user) {
        mUser = user;
    }

    public void show() {
        try {
            // Calling show() again does nothing while the dialog is already visible.
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
            // BadTokenException means the context's window can no longer host a dialog, for
            // example a finished Activity; it is logged and the dialog stays hidden.
            Log.e(EmailSenderDialog.class.getName(), "Can't show popup cuz error: " + e.getMessage());
        }
    }

    public void hide() {
        if (mDialog.isShowing()) {
            // dismiss() detaches the dialog's window, but a later show() reattaches the same
            // content with the typed address still in place.
            mDialog.dismiss();
        }
    }
}
