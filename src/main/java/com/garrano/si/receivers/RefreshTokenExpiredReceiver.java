/*
 * Reacts to refresh-token broadcasts. When a refreshed token arrives, it is stored in the Session.
 * When the expired action arrives, or the refreshed action carries no token, credentials are
 * cleared and an error popup is shown on the main thread. That popup's single OK button calls back
 * into this receiver's onClick, which closes the popup and logs the user out. The popup is shown
 * over whatever activity CurrentActivityHolder holds at that moment.
 */
package com.garrano.si.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.google.common.base.Strings;
import com.garrano.api.data.Token;
import com.garrano.si.CurrentActivityHolder;
import com.garrano.si.bl.Session;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.modules.login.LoginFragmentHelper;
import com.garrano.si.ui.customviews.CustomPopup;
import com.garrano.si.utils.MessageUtil;

public class RefreshTokenExpiredReceiver extends BroadcastReceiver implements View.OnClickListener {

    @Override
    public void onReceive(Context context, Intent intent) {

        // A new Session is built for each broadcast; it is used only to save the token.
        Session session = new Session(context);
        // A null or empty action is skipped, so the equals calls below never run on null.
        if (!Strings.isNullOrEmpty(intent.getAction())) {
            if (intent.getAction().equals("com.mytv.telenor.refreshTokenRefreshed")) {

                Token newToken = intent.getParcelableExtra("token");
                // A refreshed action without a token is treated as an expiry.
                if (newToken == null) {
                    showTokenExpiredDialog();
                } else {
                    session.saveAuthToken(newToken);
                }


            } else if (intent.getAction().equals("com.mytv.telenor.refreshTokenExpired")) {

                /** popup dialog window */
                showTokenExpiredDialog();

            }
        }
    }

    /**
     * Posts the popup to the main looper after 500 ms, so it can be called from any thread and the
     * UI work still runs on the UI thread.
     */
    private void showTokenExpiredDialog() {
        /** to be sure launch from UI thread */
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {

                // Credentials are cleared before the popup is shown, whether or not the popup
                // appears.
                LoginFragmentHelper.clearCredentialInformation();
                // One OK button is wired to this receiver, so tapping it runs onClick; the
                // returned flag is only logged.
                boolean showedPopup = CustomPopup.getInstance(CurrentActivityHolder.getInstance().activity,
                        0).showPopup(MessageUtil.getMessage("an_error_occurred"),
                    MessageUtil.getMessage("general.error.message"), 1, new String[]{"OK"},
                    new View.OnClickListener[]{RefreshTokenExpiredReceiver.this}, null);

                EventLogger.sendEvent("ACT_session_expired");
                Log.d("RefreshTokenExpr", "token expired: popup showed:" + showedPopup);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        Log.d("RefreshTokenExpr", "token expired");
        // The popup is closed through the static CustomPopup instance before logging out.
        CustomPopup.mInstance.closePopup();
        /** end user session */
        LoginFragmentHelper.doLogout();
    }
}
