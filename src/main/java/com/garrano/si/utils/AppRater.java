/*
 * Decides when to ask the user to rate the app and shows that prompt, keeping its state in the
 * apprater SharedPreferences file. init must run first: it loads the preferences, records the
 * first-run time once and stops early if the user has already answered. isShowRateDialog shows the
 * dialog only once the configured days since first run and the snooze interval since the last
 * close have both passed, and no answer is stored. Rate and feedback end prompting for good; close
 * only snoozes it. countShow keeps a separate launch counter.
 */
package com.garrano.si.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mytv.telenor.R;
import com.garrano.api.datamanager.CustomDataManager;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.OTTApplication;
import com.garrano.si.bl.Session;
import com.garrano.si.events.ChangePlayerDisplayMode;
import com.garrano.si.events.EventManager;
import com.garrano.si.events.PlayOrPauseEvent;
import com.garrano.si.modules.login.LoginFragmentHelper;

import java.util.Locale;

public class AppRater {
    public Activity mActivity;
    private final static String APP_RATER = "apprater";
    private final static String DONT_SHOW = "dont_show";
    private final static String LAST_DAY = "last_day";
    private final static String FIRST_DAY = "first_day";
    private final static String LAUCH_COUNT = "lauch_count";
    /**
     * Overwritten in init with the application's package name, which the rate button appends
     * directly to the configured uri.
     */
    private static String APP_PNAME = "YOUR-PACKAGE-NAME";
    private static final String LOG_TAG = "AppRater";

    /**
     * Lazily created singleton; getInstance returns the same object after the first call, so its
     * preferences and dialog are shared by all callers.
     */
    public static AppRater mInstance;

    public static long firtTime;
    public static long lastTime;

    /**
     * Both set by createSharedPreferences; most methods read them without a null check and so need
     * init to have run.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor mEditor;
    private Dialog dialog;
    private Session mSession;

    public static AppRater getInstance() {
        if (mInstance == null)
            mInstance = new AppRater();
        return mInstance;
    }

    /**
     * Must be called with an activity before isShowRateDialog or daysShow, which read prefs
     * directly.
     */
    public void init(Activity activity) {
        mActivity = activity;
        createSharedPreferences();
        boolean isDontShow = prefs.getBoolean(DONT_SHOW, false);
        // Once the user has rated or sent feedback nothing else is set up: mSession and APP_PNAME
        // stay unset, and isShowRateDialog checks the same flag before it would use them.
        if (isDontShow) return;

        long firstDay = prefs.getLong(FIRST_DAY, 0);
        // FIRST_DAY is written only when no value is stored, so later launches keep the original
        // start time that daysShow counts from.
        if (firstDay == 0) {
            mEditor.putLong(FIRST_DAY, System.currentTimeMillis());
            Log.d(LOG_TAG, System.currentTimeMillis() + "");
        }
        APP_PNAME = activity.getApplicationContext().getPackageName();
        mSession = new Session(activity);
        // Persists the pending FIRST_DAY write.
        mEditor.commit();
    }

    /**
     * Builds and shows the three-button rating dialog, filling the {app-bundle}, {user-id}, {os}
     * and {app-id} placeholders in the MessageUtil texts. The editor should belong to the apprater
     * preferences, so that button choices land where init and isShowRateDialog read them.
     */
    public void showRateDialog(final SharedPreferences.Editor editor) {
        dialog = new Dialog(mActivity, R.style.rate_dialog);

        String app_version = "";
        // If the package lookup fails, app_version stays empty and {app-id} is replaced with an
        // empty string.
        try {
            PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getApplicationContext().getPackageName(), 0);
            app_version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String userId = LoginFragmentHelper.getUserId(mActivity);

        String dialogTitle = MessageUtil.getMessage("rating.popup.headline");
        String dialogDescription =  MessageUtil.getMessage("rating.popup.information.text")
                .replace("{app-bundle}", mActivity.getResources().getString(com.garrano.api.R.string.app_name));
        String btnLike = MessageUtil.getMessage("rating.popup.button.positive.text")
                .replace("{app-bundle}", mActivity.getResources().getString(com.garrano.api.R.string.app_name));
        String btnDislike = MessageUtil.getMessage("rating.popup.button.negative.text");
        String btnCancel = MessageUtil.getMessage("rating.popup.button.dismiss");
        final String urlApp = WebCMSDataManager.getInstance().getConfig().uri;
        final String emailFeedBack = WebCMSDataManager.getInstance().getConfig().email_rate;
        final String emailSubject = MessageUtil.getMessage("rating.feedback.email.subject").replace("{user-id}", userId);
        final String emailBody = MessageUtil.getMessage("rating.feedback.email.body")
                .replace("{os}", "Android")
                .replace("{app-id}", app_version)
                .replace("{user-id}", userId);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_dialog_layout);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.white_background_with_corner);
        // Back press cannot close it, so it closes through one of the three buttons or
        // dismissDialog.
        dialog.setCancelable(false);
        // Sends ChangePlayerDisplayMode(true, false) on every dismissal, including dismissDialog,
        // in addition to the event each button sends.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventManager.getInstance().sendEvent(new ChangePlayerDisplayMode(true, false));
            }
        });
        TextView textTitle = (TextView) dialog.findViewById(R.id.tv_title_rate_dialog);
        TextView textDescription = (TextView) dialog.findViewById(R.id.tv_description_rate_dialog);
        Button btnRate = (Button) dialog.findViewById(R.id.btn_rate);
        Button btnRemind = (Button) dialog.findViewById(R.id.btn_remind);
        Button btnCancelDialog = (Button) dialog.findViewById(R.id.btn_cancel);

        textTitle.setText(dialogTitle.toUpperCase(Locale.getDefault()));
        textDescription.setText(dialogDescription);

        btnRate.setText(btnLike.toUpperCase(Locale.getDefault()));
        btnRemind.setText(btnDislike.toUpperCase(Locale.getDefault()));
        btnCancelDialog.setText(btnCancel.toUpperCase(Locale.getDefault()));

        final CustomDataManager cdm = new CustomDataManager();

        // Records "like", sets DONT_SHOW so the dialog never appears again, then opens urlApp
        // followed by the package name.
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventManager.getInstance().sendEvent(new PlayOrPauseEvent(false));
                EventManager.getInstance().sendEvent(new ChangePlayerDisplayMode(true, false));
                cdm.sendRatingPopupStatistica("like", mSession.getToken());
                editor.putBoolean(DONT_SHOW, true);
                editor.commit();
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse(urlApp + APP_PNAME)));
                dialog.dismiss();
            }
        });

        // Records "dislike" and also sets DONT_SHOW, so answering either way ends prompting; then
        // opens a Gmail compose screen with the configured feedback address, subject and body.
        btnRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventManager.getInstance().sendEvent(new PlayOrPauseEvent(false));
                EventManager.getInstance().sendEvent(new ChangePlayerDisplayMode(true, false));
                cdm.sendRatingPopupStatistica("dislike", mSession.getToken());
                editor.putBoolean(DONT_SHOW, true);
                editor.commit();
                // The compose screen opens only when the Gmail package is installed; any exception
                // while launching it is ignored, so the choice stays recorded and the dialog still
                // closes.
                if (appInstalledOrNot("com.google.android.gm")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setType("plain/text");
                        intent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailFeedBack});
                        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                        intent.putExtra(Intent.EXTRA_TEXT, emailBody);
                        mActivity.startActivity(intent);
                    } catch (Exception e) {

                    }
                }
                dialog.dismiss();
            }
        });

        // Close only snoozes: it stores the current time in LAST_DAY, which
        // needToShowEveryDayUntilRating compares against the rateNextLaunch interval.
        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventManager.getInstance().sendEvent(new PlayOrPauseEvent(false));
                EventManager.getInstance().sendEvent(new ChangePlayerDisplayMode(true, false));
                cdm.sendRatingPopupStatistica("close", mSession.getToken());
                editor.putLong(LAST_DAY, System.currentTimeMillis());
                editor.commit();
                dialog.dismiss();
            }
        });
        // Skipped when the activity is finishing, since its window can no longer host the dialog.
        if (!mActivity.isFinishing())
            dialog.show();
    }

    /**
     * Reports whether a package is installed by asking PackageManager for it;
     * NameNotFoundException means it is not.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = OTTApplication.sContext.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Shows the dialog only when none is already showing, the first-run delay and snooze interval
     * have both elapsed, and DONT_SHOW is unset.
     */
    public void isShowRateDialog() {
        if (dialog != null && dialog.isShowing())
            return;

        if (daysShow() && needToShowEveryDayUntilRating()) {
            if (!prefs.getBoolean(DONT_SHOW, false)) {
                // Sent before the dialog appears; each button later sends PlayOrPauseEvent(false).
                EventManager.getInstance().sendEvent(new PlayOrPauseEvent(true));
                showRateDialog(mEditor);
            }
        }
        Log.d(LOG_TAG, "DaysShow : " + daysShow());
    }

    public void createSharedPreferences() {
        prefs = mActivity.getSharedPreferences(APP_RATER, Context.MODE_PRIVATE);
        mEditor = prefs.edit();
    }

    /**
     * True once untilDays days have passed since FIRST_DAY; with untilDays 7 the prompt time is
     * firstDay + 7 * 86,400,000 = firstDay + 604,800,000 ms, computed in long arithmetic.
     */
    public boolean daysShow() {
        long firstDay = prefs.getLong(FIRST_DAY, 0);
        Log.d(LOG_TAG, "First days : " + firstDay + " - Current days : " + System.currentTimeMillis());
        long daysUntilPrompt = WebCMSDataManager.getInstance().getConfig().untilDays;
        long promptTime = firstDay + (daysUntilPrompt * 24 * 60 * 60 * 1000);
        return System.currentTimeMillis() >= promptTime;
    }

    /**
     * True if close has never been pressed, since LAST_DAY defaults to -1; otherwise
     * rateNextLaunch is read as seconds, so "86400" needs 86,400,000 ms since the last close, and
     * a non-numeric value makes parseInt throw NumberFormatException.
     */
    public boolean needToShowEveryDayUntilRating() {
        long lastDay = prefs.getLong(LAST_DAY, -1);
        if (lastDay <= -1)
            return true;
        return (System.currentTimeMillis() - lastDay >= Integer.parseInt(WebCMSDataManager.getInstance().getConfig().rateNextLaunch) * 1000L);
    }

    /**
     * Closes the dialog if it is showing; the dismiss listener still sends its display-mode event.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Compares the stored count plus one with launchCount and saves only counts below it. With
     * launchCount "3" the first two calls store 1 and 2 and return false; the third computes 3 and
     * returns true without storing, so every later call also returns true.
     */
    public boolean countShow() {
        // Creates the preferences when needed, which still relies on mActivity having been set by
        // an earlier init.
        if (prefs == null)
            createSharedPreferences();
        int count = prefs.getInt(LAUCH_COUNT, 0) + 1;
        Log.d(LOG_TAG, "count show : " + count);
        if (count >= Integer.parseInt(WebCMSDataManager.getInstance().getConfig().launchCount))
            return true;
        else
            mEditor.putInt(LAUCH_COUNT, count);
        mEditor.commit();
        return false;
    }
}
