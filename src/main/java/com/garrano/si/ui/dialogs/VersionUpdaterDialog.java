/*
 * Wraps a plain Dialog as an update prompt with OK and cancel buttons. In forced mode the cancel
 * button is hidden and OK uses the ok string; otherwise the buttons use the yes and no strings.
 * Each button runs its optional listener and then hides the dialog. The dialog ignores back
 * presses and outside touches, so its cancel listener fires only when something calls cancel() on
 * it. Listeners are read at click time, so they can be set after construction.
 */
package com.garrano.si.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mytv.telenor.R;
import com.garrano.si.ui.customviews.GuestNotifyPopup;

public class VersionUpdaterDialog {

    private Context                 mContext;
    private Dialog                  mDialog;
    private View.OnClickListener    mOnOkClickedListener;
    private View.OnClickListener    mOnCancelClickedListener;

    @BindView(R.id.topbar_titleTv) TextView popupTitleTv;
    @BindView(R.id.topbar_close_buttonIv) ImageView popupCloseIv;
    @BindView(R.id.dialog_message_text) TextView popupMessageTv;
    @BindView(R.id.dialog_button_ok) Button popupOkBt;
    @BindView(R.id.dialog_button_cancel) Button popupCancelBt;

    public VersionUpdaterDialog(Context context, boolean isForceUpdating) {
        mContext = context;
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_version_updater);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        // This object is neither a view nor a dialog, so views are looked up in mDialog after its
        // content is set.
        ButterKnife.bind(this, mDialog);

        popupMessageTv.setText(R.string.new_ver_mess);
        popupTitleTv.setText(R.string.updating);
        popupOkBt.setText(isForceUpdating ? R.string.ok : R.string.yes);
        popupCancelBt.setText(R.string.no);

        popupCancelBt.setVisibility(isForceUpdating ? View.GONE : View.VISIBLE);
        // The top-bar close icon is always hidden.
        popupCloseIv.setVisibility(View.GONE);

        popupCancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCancelClickedListener != null) {
                    mOnCancelClickedListener.onClick(v);
                }
                // The listener runs while the dialog is still showing; hide() follows it.
                hide();
            }
        });
        popupOkBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOkClickedListener != null) {
                    mOnOkClickedListener.onClick(v);
                }
                hide();
            }
        });

        // Button clicks go through dismiss(), which does not fire this listener, so the cancel
        // listener does not also run on a button click.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mOnCancelClickedListener != null) {
                    mOnCancelClickedListener.onClick(null);
                }
            }
        });

    }

    public void setOnOkClickedListener(View.OnClickListener onOkClickedListener) {
        mOnOkClickedListener = onOkClickedListener;
    }

    public void setOnCancelClickedListener(View.OnClickListener onCancelClickedListener) {
        mOnCancelClickedListener = onCancelClickedListener;
    }

    public void show() {
        try {
            // Calling show() while the dialog is already showing does nothing.
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        } catch (WindowManager.BadTokenException ex) {
            // Reached when Android rejects the window, for example because its token is no longer
            // valid. The failure is logged under GuestNotifyPopup's class name and show() returns
            // normally.
            Log.e(GuestNotifyPopup.class.getName(),
                  "Can't show popup cuz error: " + ex.getMessage());
        }
    }

    public void hide() {
        // Hiding a dialog that is not showing is a no-op.
        if (mDialog.isShowing()) {
            // The dialog is dismissed so its window is detached; show() can still display it
            // again.
            mDialog.dismiss();
        }
    }
}
