/*
 * Shows a non-cancelable countdown to a server retry time read from shared preferences, then
 * dismisses and runs the registered retry callbacks. The action button, and any dismissal or
 * cancellation, cancel the timer and drop the retry callbacks, so retries run only when the
 * countdown finishes by itself. The close callback runs at most once, from whichever of the
 * dismiss or cancel listeners fires first. Retry callbacks must be added before the dialog is
 * dismissed, because clearing sets the list to null.
 */
package com.garrano.si.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mytv.telenor.R;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.interfaces.Callback;

import java.util.ArrayList;
import java.util.List;

public class OverloadedDialog extends Dialog {

    /**
     * Set to null after its first call.
     */
    private Callback             mOnCloseCallback;
    private CountDownTimer       mTimer;
    /**
     * clearTimer sets this to null. Until then, addRetryCallback appends to it in call order.
     */
    private List<Callback>       mRetryCallbacks   = new ArrayList<>();

    @BindView(R.id.dialog_counterTv) TextView       mCountDownTimeTv;
    @BindView(R.id.dialog_actionBt) Button          mActionButton;

    public OverloadedDialog(@NonNull final Context context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_overloaded);
        setCancelable(false);

        ButterKnife.bind(this, this);

        long serverRetryTimeMS = SharedPreferencesUtil.getLongStore(
                context, "LAST_SERVER_LOAD_REQUEST_TIME", 0);
        // The countdown lasts until the stored time. A missing or past time gives a 1 ms countdown,
        // so the retry runs on the next message rather than inside this constructor.
        // For example, a time 30000 ms ahead gives a 30 s countdown.
        long diff = Math.max(1, serverRetryTimeMS - System.currentTimeMillis());

        mTimer = new CountDownTimer(diff, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 29500 ms left shows "29".
                long seconds = millisUntilFinished / 1000;
                mCountDownTimeTv.setText(String.valueOf(seconds));
            }

            @Override
            public void onFinish() {
                // A non-Activity context always passes. An Activity that is finishing gets neither
                // the dismissal nor the retries.
                if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                    // Android delivers the dismiss listener through a posted message, so the loop
                    // below still sees the callbacks before clearTimer empties the list.
                    dismiss();

                    for (Callback action : mRetryCallbacks) {
                        action.call();
                    }
                }
            }
        };
        mTimer.start();
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTimer();
                dismiss();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // cancel() also dismisses, so both listeners can fire for one close. Nulling the
                // callback keeps it to a single call.
                if (mOnCloseCallback != null) {
                    mOnCloseCallback.call();
                    mOnCloseCallback = null;
                }
                clearTimer();
            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mOnCloseCallback != null) {
                    mOnCloseCallback.call();
                    mOnCloseCallback = null;
                }
                clearTimer();
            }
        });
    }

    /**
     * The null checks make repeated calls harmless, as happens when cancel and dismiss both fire.
     */
    private void clearTimer() {
        if (mRetryCallbacks != null) {
            mRetryCallbacks.clear();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        mRetryCallbacks = null;
        mTimer = null;
    }
    public void setCancelButtonVisible(boolean isVisible) {
        // GONE also removes the button's space from the layout.
        mActionButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setOnCloseCallback(Callback callback) {
        mOnCloseCallback = callback;
    }

    /**
     * Returns this so several callbacks can be chained.
     */
    public OverloadedDialog addRetryCallback(Callback callback) {
        mRetryCallbacks.add(callback);

        return this;
    }
}
