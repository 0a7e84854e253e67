/*
 * Builds and shows modal dialogs of two kinds. The first is a general popup owned by one shared
 * CustomPopup instance, which static helpers fill with a header, an HTML message and one or two
 * buttons through getInstance followed by showPopup. The instance's popupID records which helper's
 * popup is on screen. The second is a static adult-mode dialog that asks for age confirmation, PIN
 * entry, PIN creation or a password to reset the PIN. It keeps the expected PIN and password in
 * static fields and sends both Enter keys and button clicks to actionOfAdultPopup, which either
 * shows an error in place or dismisses the dialog and reports an event to the caller's callback.
 */
package com.garrano.si.ui.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mytv.telenor.R;
import com.garrano.api.data.Poster;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.CurrentActivityHolder;
import com.garrano.si.OTTApplication;
import com.garrano.si.events.ClosePlayerEvent;
import com.garrano.si.events.EventManager;
import com.garrano.si.events.ShowNetworkAlertPopup;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.fragments.settings.SettingsFragment;
import com.garrano.si.utils.Constant;
import com.garrano.si.utils.FragmentContent;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.Util;

import java.util.Locale;

public class CustomPopup {

    /**
     * Callbacks for showPopupForConnectionError; each is invoked before the popup is closed, and a
     * null listener is tolerated.
     */
    public static interface ConnectionErrorPopupListener {
        void onRetry();
        void onClose();
    }

    /**
     * Receives the outcome of the adult dialog together with the static pin as it stands after
     * validation: the newly typed PIN after a successful set, an empty string after a successful
     * reset.
     */
    public static interface CallbackPopupAdultModeInterface {
        void callbackPopupAdultMode(Constant.EVENTS_POPUP_OF_ADULT_MODE event, String pin);
    }

    public static interface PopupListener {
        void playVideo();
    }

    /**
     * The general dialog; it is null before the first show and again after closePopup.
     */
    public Dialog popup;
    /**
     * Static and independent of the shared instance, so the adult dialog and the general popup can
     * be tracked at the same time.
     */
    public static Dialog mDialogAdult;
    /**
     * Caller-chosen id of the general popup; closePopup sets it to -1.
     */
    public int popupID;
    private Context mContext;
    /**
     * These three views are rebound every time showPopupAdultMode builds a layout, and
     * actionOfAdultPopup reads them, so they always point at the latest adult layout; only the
     * set-PIN layout assigns the second field.
     */
    static private EditText etxt_adult_mode_1;
    static private EditText etxt_adult_mode_2;
    static private TextView txt_input_wrong;
    /**
     * Shared instance created lazily by getInstance; the static helpers and whichPopupIsShowing
     * all go through it.
     */
    public static CustomPopup mInstance;

    /**
     * There is only ever one instance. Each call made while no popup is showing overwrites its id
     * and context, so the id describes the popup that is shown.
     */
    public static CustomPopup getInstance(Context mContext, int id) {

        if (mInstance == null) {
            mInstance = new CustomPopup();
        }
        if (mInstance.popup == null || !mInstance.popup.isShowing()) {
            mInstance.popupID = id;
            mInstance.mContext = mContext;
        }

        return mInstance;
    }

    /**
     * Returns false without building anything when a popup is already showing, and also when any
     * exception is thrown; returns true only after show(). The first label and listener go to
     * button_2 and the second to button_1. The footer argument is not read here.
     */
    public boolean showPopup(String Header, String Message, int button_int, String[] button_str, final View.OnClickListener[] listeners, String footer) {


        try {

            if (popup != null && popup.isShowing()) {
                return false;
            }
            popup = null;

            // Uses the context that the last successful getInstance call stored, not necessarily
            // the caller's current one.
            popup = new Dialog(mContext);
            popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
            popup.setContentView(R.layout.custom_popup);
            popup.getWindow().setBackgroundDrawableResource(R.drawable.white_background_with_corner);


            setWidthPopup(this.popup);

            // Phones in landscape get a root layout 20 px wider than the device width, for example
            // 800 px becomes 820 px.
            if (Util.getDevice().equals("mob")) {
                if (Constant.SCREENMODE == OTTApplication.SCREEN_MODE.LANDSCAPE) {
                    int w = Util.getWidthOfDevice(CurrentActivityHolder.getInstance().activity) + 20;
                    LinearLayout ll = (LinearLayout) popup.findViewById(R.id.custom_alert_layout);
                    ll.getLayoutParams().width = w;
                    ll.requestLayout();
                }
            }

            // A null or empty header hides the header view rather than leaving blank space; text
            // is upper-cased with the default locale.
            if (!TextUtils.isEmpty(Header))
                ((TextView) popup.findViewById(R.id.header_tv)).setText(Header.toUpperCase(Locale.getDefault()));
            else
                ((TextView) popup.findViewById(R.id.header_tv)).setVisibility(View.GONE);

            // The message is parsed as HTML; a null or empty message leaves the layout's own text
            // in place.
            if (!TextUtils.isEmpty(Message)){
                ((TextView) popup.findViewById(R.id.message_tv)).setText(Html.fromHtml(Message));
            }

            // The back key follows mCancelableFlag, but touches outside never dismiss the popup.
            popup.setCancelable(mCancelableFlag);
            popup.setCanceledOnTouchOutside(false);


            // The buttons are filled only when the count is positive and matches the label array
            // length. The listeners array must hold at least that many entries, or the index error
            // falls into the catch and the method returns false.
            if (button_int > 0 && button_int == button_str.length) {

                if (button_int >= 1) {
                    Button btn = (Button) popup.findViewById(R.id.button_2);
                    btn.setText(button_str[0].toUpperCase(Locale.getDefault()));
                    btn.setOnClickListener(listeners[0]);

                    // With one button, button_1 is hidden and the button row gets side padding of
                    // a quarter of the layout width, passed through Util's pixel-to-dp and
                    // dp-to-pixel conversions.
                    if (button_int == 1) {
                        int ll_layout_width = ((LinearLayout) popup.findViewById(R.id.custom_alert_layout)).getLayoutParams().width;
                        int paddingDp = Util.convertPixelsToDp(ll_layout_width, mContext) / 4;
                        int paddingPixel = Util.convertDpToPixel(paddingDp, mContext);
                        ((LinearLayout) popup.findViewById(R.id.layout_buttons)).setPadding(paddingPixel, 0, paddingPixel, 0);
                        popup.findViewById(R.id.button_1).setVisibility(View.GONE);
                    }
                }

                if (button_int == 2) {
                    Button btn = (Button) popup.findViewById(R.id.button_1);
                    btn.setText(button_str[1].toUpperCase(Locale.getDefault()));
                    btn.setOnClickListener(listeners[1]);
                }

            } else {
                // INVISIBLE rather than GONE, so the empty button row still takes up its space.
                popup.findViewById(R.id.layout_buttons).setVisibility(View.INVISIBLE);
            }

            popup.show();
            return true;


        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Stays on the shared instance across popups until changed, so one caller's setting also
     * applies to later popups.
     */
    private boolean mCancelableFlag = true;

    /**
     * Does nothing unless the popup is showing. Resetting the id to -1 lets the next getInstance
     * call assign a fresh id.
     */
    public void closePopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
            mInstance.popupID = -1;
        }
    }

    /**
     * The general popup is checked first and wins if both are showing; the adult dialog is
     * reported as 0, and nothing showing as -1.
     */
    public static int whichPopupIsShowing() {
        if (mInstance != null && mInstance.popup != null && mInstance.popup.isShowing()) {
            return mInstance.popupID;
        } else if (mDialogAdult != null && mDialogAdult.isShowing()) {
            return 0;
        }

        return -1;
    }

    /**
     * Closes only when the given id matches, for example closePopupById(7070) while the 9090 popup
     * is up leaves it open.
     */
    public void closePopupById(int id) {
        if (id == this.popupID) {
            closePopup();
        }
    }

    /**
     * Reads the shared instance's id, which is -1 after a close.
     */
    public int getCurrentPopupID() {
        return mInstance.popupID;
    }

    /**
     * Takes effect at the next showPopup call, since setCancelable is applied only while a dialog
     * is built.
     */
    public void setCancelableFlag(boolean _cancelableFlag) {
        mCancelableFlag = _cancelableFlag;
    }





    /**
     * Localized texts for the adult dialog, fetched again from MessageUtil on every
     * showPopupAdultMode call.
     */
    private static String incorrect_password_try_again;
    private static String enter_your_mytv_password;
    private static String reset_your_pin;
    private static String submit;
    private static String select_this_option_if_you_want_to_reset_your_pin;
    private static String forgot_pin;
    private static String incorrect_pin_please_try_again;
    private static String to_access_adult_mode_pin;
    private static String I_do_not_need_a_pin;
    private static String set_pin;
    private static String confirm_pin;
    private static String pin_must_have_4_digits;
    private static String You_can_choose_to_protect_your_access;
    private static String are_you_18_years_or_older;
    private static String to_access_adult_mode_age;
    private static String reset;
    private static String str_yes;
    private static String str_no;

    private static String adult_pin_title;
    private static String adult_pin_description;

    /**
     * Expected values checked by actionOfAdultPopup; pin is also rewritten there and handed to the
     * callback.
     */
    private static String password;
    private static String pin;

    /**
     * Opens the system share chooser with plain-text content; the result returns to the activity's
     * onActivityResult under request code 1986. A null activity means nothing is started.
     */
    public static void showShare(Activity _Activity, String content) {

        String subject = "Likes this movie";

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, content);
        if (_Activity != null) {
            _Activity.startActivityForResult(Intent.createChooser(
                    sharingIntent, "Share via"), 1986);
        }
    }

    /**
     * Returns false if an adult dialog is already showing, otherwise builds the layout for the
     * type, shows it and logs it to analytics.
     */
    public static boolean showPopupAdultMode(Context _Context, String _PIN, String _Password, Constant.POPUP_TYPE_OF_ADULT_MODE _Popup_Type,final CallbackPopupAdultModeInterface callback) {

        // These run before the showing check, so a refused call still replaces the values that an
        // open dialog validates against.
        pin = _PIN;
        password = _Password;

        if (mDialogAdult != null && mDialogAdult.isShowing()) {
            return false;
        }
        mDialogAdult = null;
        mDialogAdult = new Dialog(_Context);
        mDialogAdult.requestWindowFeature(Window.FEATURE_NO_TITLE);

        incorrect_password_try_again=MessageUtil.getMessage("incorrect_password_try_again");
        enter_your_mytv_password = MessageUtil.getMessage("adult_enter_password");
        reset_your_pin = MessageUtil.getMessage("adult_reset_pin");
        submit = MessageUtil.getMessage("ok");
        select_this_option_if_you_want_to_reset_your_pin = MessageUtil.getMessage("adult_select_this_to_reset");
        forgot_pin = MessageUtil.getMessage("adult_forgot_pin_question");
        incorrect_pin_please_try_again = MessageUtil.getMessage("adult_incorect_pin");
        to_access_adult_mode_pin = MessageUtil.getMessage("adult_enter_pin");
        I_do_not_need_a_pin = MessageUtil.getMessage("adult_dont_need_pin");
        set_pin = MessageUtil.getMessage("adult_set_pin");
        confirm_pin = MessageUtil.getMessage("adult_confirm_pin");
        pin_must_have_4_digits = MessageUtil.getMessage("adult_pin_must_have_4_digits");
        You_can_choose_to_protect_your_access = MessageUtil.getMessage("adult_create_pin");
        are_you_18_years_or_older = MessageUtil.getMessage("adult_18y_old_question");
        to_access_adult_mode_age = MessageUtil.getMessage("adult_verify_age");
        reset = MessageUtil.getMessage("ok");
        str_yes = MessageUtil.getMessage("yes");
        str_no = MessageUtil.getMessage("no");

        adult_pin_title = MessageUtil.getMessage("adult_popup_pin_dialog_title");
        adult_pin_description = MessageUtil.getMessage("adult_popup_pin_dialog_description");




        // Enter key on the input fields and clicks on the buttons both run the popup action
        View.OnKeyListener InputOK = new View.OnKeyListener() {

            // Reacts only to ACTION_DOWN, so a single Enter press does not run the action twice on
            // key down and key up.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            actionOfAdultPopup(v,callback);
                            return true;

                        default:
                            // Other keys return false so the field still handles normal typing.
                            return false;
                    }
                }
                return false;
            }
        };

        View.OnClickListener Button_OnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                actionOfAdultPopup(v,callback);

            }

        };

        // Each case sets the layout, the rounded background and the width, binds the static views
        // actionOfAdultPopup needs and wires the shared listeners; actionOfAdultPopup tells the
        // sources apart by view id.
        switch (_Popup_Type) {
            case POPUP_TYPE_AGE_VERIFICATION: {
                // Both buttons share one listener; the yes and no ids pick the reported event.
                mDialogAdult.setContentView(R.layout.custom_popup_adult_mode_confirm_age);
                mDialogAdult.getWindow().setBackgroundDrawableResource(R.drawable.white_background_with_corner);

                setWidthPopup(mDialogAdult);

                Button btn_yes = (Button) mDialogAdult.findViewById(R.id.btn_adult_mode_yes);
                Button btn_no = (Button) mDialogAdult.findViewById(R.id.btn_adult_mode_no);

                ((TextView) mDialogAdult.findViewById(R.id.txt_adult_mode_header)).setText(to_access_adult_mode_age);
                ((TextView) mDialogAdult.findViewById(R.id.txt_adult_mode_confirm_age)).setText(are_you_18_years_or_older);

                btn_yes.setOnClickListener(Button_OnClickListener);
                btn_no.setOnClickListener(Button_OnClickListener);

                btn_yes.setText(str_yes.toUpperCase(Locale.getDefault()));
                btn_no.setText(str_no.toUpperCase(Locale.getDefault()));
            }

            break;
            case POPUP_TYPE_ENTER_PIN: {
                mDialogAdult.setContentView(R.layout.custom_popup_adult_mode_enter_pin_redesign);
                mDialogAdult.getWindow().setBackgroundDrawableResource(R.drawable.white_background_with_corner);

                setWidthPopup(mDialogAdult);


                // Held statically because the key listener and actionOfAdultPopup compare its text
                // with pin.
                etxt_adult_mode_1 = (EditText) mDialogAdult.findViewById(R.id.etxt_adult_mode_enter_pin_enter_pin);

                // Show the soft keyboard for the PIN field after a short delay
                etxt_adult_mode_1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) MainContentActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etxt_adult_mode_1, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 200);


                // Enter in the PIN field is validated in the same way as the submit button.
                etxt_adult_mode_1.setOnKeyListener(InputOK);

                Button btn_forgot_pin = (Button) mDialogAdult.findViewById(R.id.btn_adult_mode_enter_pin_forgot_pin);
                Button btn_submit = (Button) mDialogAdult.findViewById(R.id.btn_adult_mode_enter_pin_submit);

                btn_forgot_pin.setOnClickListener(Button_OnClickListener);
                btn_submit.setOnClickListener(Button_OnClickListener);

                SpannableString content = new SpannableString(forgot_pin);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                btn_forgot_pin.setText(content.toString().toUpperCase(Locale.getDefault()));

                btn_submit.setText(submit.toUpperCase(Locale.getDefault()));



                // This header doubles as the error label: a wrong PIN turns it red and replaces
                // its text.
                txt_input_wrong = ((TextView) mDialogAdult.findViewById(R.id
                        .txt_adult_mode_enter_pin_header));
                txt_input_wrong.setText(to_access_adult_mode_pin);

                TextViewCustom titleTv = (TextViewCustom) mDialogAdult.findViewById(R.id
                        .adult_popup_titleTv);

                TextViewCustom descriptionTv = (TextViewCustom) mDialogAdult.findViewById(R.id
                        .adult_popup_descriptionTv);

                titleTv.setText(adult_pin_title);
                descriptionTv.setText(adult_pin_description);
            }
            break;
            // Enter in either field, or the set button, validates both fields together.
            case POPUP_TYPE_SET_PIN: {
                mDialogAdult.setContentView(R.layout.custom_popup_adult_mode_set_pin);
                mDialogAdult.getWindow().setBackgroundDrawableResource(R.drawable.white_background_with_corner);
                setWidthPopup(mDialogAdult);

                etxt_adult_mode_1 = (EditText) mDialogAdult.findViewById(R.id.etxt_adult_mode_enter_pin);
                etxt_adult_mode_2 = (EditText) mDialogAdult.findViewById(R.id.etxt_adult_mode_confirm_pin);

                etxt_adult_mode_1.setOnKeyListener(InputOK);
                etxt_adult_mode_2.setOnKeyListener(InputOK);

                Button btn_set_pin = (Button) mDialogAdult.findViewById(R.id.btn_adult_mode_set_pin);
                Button btn_skip_pin = (Button) mDialogAdult.findViewById(R.id.btn_adult_mode_skip_pin);

                btn_set_pin.setOnClickListener(Button_OnClickListener);
                btn_skip_pin.setOnClickListener(Button_OnClickListener);

                btn_set_pin.setText(set_pin.toUpperCase(Locale.getDefault()));
                btn_skip_pin.setText(I_do_not_need_a_pin.toUpperCase(Locale.getDefault()));

                ((TextView) mDialogAdult.findViewById(R.id.txt_adult_mode_set_pin_header_1)).setText(You_can_choose_to_protect_your_access);

                // Shows the 4-digit rule; a failed attempt only turns it red and keeps this text.
                txt_input_wrong = ((TextView) mDialogAdult.findViewById(R.id
                        .txt_adult_mode_set_pin_header_2));
                txt_input_wrong.setText(pin_must_have_4_digits);
                ((TextView) mDialogAdult.findViewById(R.id
                        .txt_adult_mode_confirm_pin)).setText(confirm_pin);

            }
            break;
            case POPUP_TYPE_FORGOT_PIN: {
                // The password field gets no key listener, so only the submit button validates it.
                mDialogAdult.setContentView(R.layout.custom_popup_adult_mode_reset_pin_redesign);
                mDialogAdult.getWindow().setBackgroundDrawableResource(R.drawable.white_background_with_corner);

                setWidthPopup(mDialogAdult);

                etxt_adult_mode_1 = ((EditText) mDialogAdult.findViewById(R.id.etxt_adult_mode_reset_pin_enter_password));

                Button btn_adult_mode_reset_pin_submit = (Button) mDialogAdult.findViewById(R.id.btn_adult_mode_reset_pin_submit);


                btn_adult_mode_reset_pin_submit.setOnClickListener(Button_OnClickListener);

                btn_adult_mode_reset_pin_submit.setText(reset.toUpperCase(Locale.getDefault()));

                ((TextView) mDialogAdult.findViewById(R.id.
                        txt_adult_mode_reset_pin_header_1)).setText(reset_your_pin);

                txt_input_wrong = ((TextView) mDialogAdult.findViewById(R.id
                        .txt_adult_mode_reset_pin_header_2));
                // Turns into the red wrong-password message when the check fails.
                txt_input_wrong.setText(enter_your_mytv_password);


            }
            break;
            default:
                break;
        }



        mDialogAdult.show();


        // Runs only on the path where the dialog was actually shown.
        GAFlurryHandler.getInstance().doTrackingWithAdultPopup(_Popup_Type);


        return true;
    }

    /**
     * Changes only phones whose recorded screen width is 480, giving width 460 (480 - 20) while
     * keeping the window's current height attribute.
     */
    private static void setWidthPopup(Dialog dialog) {
        if (Util.getDevice().equals("mob")) {

            int h = dialog.getWindow().getAttributes().height;

            if (Constant.SIZE.SCREEN_W==480){
                dialog.getWindow().setLayout((Constant.SIZE.SCREEN_W - 20), h);
            }
        }
    }

    /**
     * Decides the event from the id of the view that triggered it. On invalid input it shows an
     * error, logs it and returns with the dialog still open and no callback. Otherwise it
     * dismisses the dialog and reports the event and pin.
     */
    private static void actionOfAdultPopup(View view,final CallbackPopupAdultModeInterface callback) {
        // Default used when the id matches no case, so such a view dismisses the dialog and
        // reports a cancelled age check.
        Constant.EVENTS_POPUP_OF_ADULT_MODE adultModeEvent = Constant.EVENTS_POPUP_OF_ADULT_MODE.EVENT_POPUP_CANCEL_AGE_VERIFICATION;

        switch (view.getId()) {

            // No validation; the event alone is reported.
            case R.id.btn_adult_mode_enter_pin_forgot_pin: {
                adultModeEvent = Constant.EVENTS_POPUP_OF_ADULT_MODE.EVENT_POPUP_FORGOT_PIN;
            }
            break;
            // Falls through so the submit button and Enter in the PIN field share one check.
            case R.id.btn_adult_mode_enter_pin_submit:


            case R.id.etxt_adult_mode_enter_pin_enter_pin: {
                // A null stored PIN is treated as empty, so only empty input then matches.
                if (null == pin) {
                    pin = "";
                }
                // The stored PIN is trimmed but the input is not, and case is ignored: stored "
                // 1234" matches "1234", but input "1234 " does not.
                if (pin.trim().equalsIgnoreCase(etxt_adult_mode_1.getText().toString())) {
                    adultModeEvent = Constant.EVENTS_POPUP_OF_ADULT_MODE.EVENT_POPUP_SUBMIT_ENTER_PIN;
                } else {
                    // The field is cleared for a retry; the return keeps the dialog open.
                    etxt_adult_mode_1.setText("");
                    txt_input_wrong.setTextColor(Color.RED);
                    txt_input_wrong.setText(incorrect_pin_please_try_again);
                    GAFlurryHandler.getInstance().analyticsLogEvent("Adult", "US_ENTER_10: Wrong PIN when reentering the Adult Menu", "");
                    return;
                }
            }
            break;

            case R.id.btn_adult_mode_yes: {
                // Guest users who confirm their age are reported as skipping PIN setup, not as
                // having passed age verification.
                if (OTTApplication.isUserAuthenticatedAsGuest() ) {
                    adultModeEvent = Constant.EVENTS_POPUP_OF_ADULT_MODE.EVENT_POPUP_SKIP_SET_PIN;
                } else {
                    adultModeEvent = Constant.EVENTS_POPUP_OF_ADULT_MODE.EVENT_POPUP_SUBMIT_AGE_VERIFICATION;
                }
            }
            break;
            case R.id.btn_adult_mode_no: {
                adultModeEvent = Constant.EVENTS_POPUP_OF_ADULT_MODE.EVENT_POPUP_CANCEL_AGE_VERIFICATION;
            }
            break;
            case R.id.btn_adult_mode_reset_pin_submit:
                // Trimmed, case-insensitive match against the stored password. On success pin
                // becomes empty, and that empty value goes to the callback.
                if (password.trim().equalsIgnoreCase(etxt_adult_mode_1.getText().toString())) {
                    pin = "";
                    adultModeEvent = Constant.EVENTS_POPUP_OF_ADULT_MODE.EVENT_POPUP_SUBMIT_RESET_PIN;
                } else {
                    // Unlike a wrong PIN, the typed password is not cleared.
                    txt_input_wrong.setTextColor(Color.RED);
                    txt_input_wrong.setText(incorrect_password_try_again);
                    GAFlurryHandler.getInstance().analyticsLogEvent("Adult", "US_ENTER_12: Entering wrong Password when resetting the PIN", "");
                    return;
                }
                break;

            // Enter in either PIN field or the set button runs the same check on both fields.
            case R.id.etxt_adult_mode_confirm_pin:
            case R.id.etxt_adult_mode_enter_pin:
            case R.id.btn_adult_mode_set_pin: {
                // Both entries must match ignoring case and each be exactly 4 characters:
                // "1234"/"1234" passes, while "123"/"123" and "1234"/"1243" fail. Only length is
                // checked here, not that the characters are digits.
                if (etxt_adult_mode_1.getText().toString().equalsIgnoreCase(etxt_adult_mode_2.getText().toString())
                        && etxt_adult_mode_1.getText().toString().length() == 4
                        && etxt_adult_mode_2.getText().toString().length() == 4
                        ) {
                    adultModeEvent = Constant.EVENTS_POPUP_OF_ADULT_MODE.EVENT_POPUP_SUBMIT_SET_PIN;
                    // The confirmed value becomes the pin reported to the callback.
                    pin = etxt_adult_mode_2.getText().toString().trim();
                } else {
                    // Both fields are cleared and the header keeps the 4-digit rule, now shown in
                    // red.
                    etxt_adult_mode_1.setText("");
                    etxt_adult_mode_2.setText("");
                    txt_input_wrong.setTextColor(Color.RED);
                    GAFlurryHandler.getInstance().analyticsLogEvent("Adult", "US_ENTER_5: User enters a PIN incorrectly", "");
                    return;
                }
            }
            break;

            case R.id.btn_adult_mode_skip_pin: {
                adultModeEvent = Constant.EVENTS_POPUP_OF_ADULT_MODE.EVENT_POPUP_SKIP_SET_PIN;
            }
            break;
        }
        // Dismissing and clearing the field before the callback lets the callback open another
        // adult dialog, because the showing check in showPopupAdultMode then passes.
        if (null != mDialogAdult) {
            mDialogAdult.dismiss();
            mDialogAdult = null;
        }

        callback.callbackPopupAdultMode(adultModeEvent, pin);

        GAFlurryHandler.getInstance().doTrackingWithAdultEvent(adultModeEvent);
    }

    /**
     * Display a {@link CustomPopup} telling the user that no wifi was detected
     * @param context is the context to display
     * @param poster the Poster object is nullable; if it is null, dismissing the popup closes the player
     * @param listener is not used
     */
    public static void showWifiOnlyPopup(Context context, final Poster poster, final PopupListener listener) {
        // The first button, labelled with the settings text, only closes the popup here; the
        // second closes it and acts on a null poster.
        String strHeader = MessageUtil.getMessage("wifi_not_detected_header");

        String strBody = MessageUtil.getMessage("wifi_not_detected_msg");

        // If another general popup is showing, this keeps that popup's id and showPopup returns
        // false, so nothing is displayed.
        final CustomPopup customPopup = CustomPopup.getInstance(context, 9090);

        View.OnClickListener[] listeners = new View.OnClickListener[2];
        listeners[0] = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopup.closePopup();
            }
        };
        listeners[1] = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopup.closePopup();
                if (poster == null) {
                    EventManager.getInstance().sendEvent(new ClosePlayerEvent());
                }
            }
        };

        String[] strings = new String[2];
        strings[0] = MessageUtil.getMessage("settings");
        strings[1] = MessageUtil.getMessage("dismiss");
        customPopup.showPopup(strHeader, strBody, 2,
                strings, listeners, "");
    }

    /**
     * Display a {@link CustomPopup} warning about the carrier network, with a button to open the settings
     * @param context is the context to display
     * @param listener is not used
     */
    public static void showCarrierWarningPopup(Context context, PopupListener listener) {

        // The footer text is passed to showPopup, which does not display it.
        String strHeader = MessageUtil.getMessage("carrier_network_warning_header");
        String strBody = MessageUtil.getMessage("carrier_network_warning_msg");
        String strFooter = MessageUtil.getMessage("do_not_show_msg_again");

        final CustomPopup customPopup = CustomPopup.getInstance(context, 8080);

        View.OnClickListener[] listeners = new View.OnClickListener[2];
        listeners[0] = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pushes the settings screen onto MainContentActivity's stack before closing the
                // popup.
                MainContentActivity.getInstance().addFragmentContentToStack(new FragmentContent(SettingsFragment.class.getName()));
                customPopup.closePopup();
            }
        };
        listeners[1] = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts a network-alert event with fixed flags and then closes the popup.
                EventManager.getInstance().sendEvent(new ShowNetworkAlertPopup(false, true));
                customPopup.closePopup();
            }
        };
        String[] strings = new String[2];
        strings[0] = MessageUtil.getMessage("settings");
        strings[1] = MessageUtil.getMessage("dismiss");
        customPopup.showPopup(strHeader, strBody, 2,
                strings, listeners, strFooter);
    }


    /**
     * Display a {@link CustomPopup} of geo-blocking user's country
     * @param context is the context to show the popup
     */
    public static void showGeoBlockPopup(Context context) {

        // The body comes from application string resources; with an empty header, showPopup hides
        // the header view.
        String strBody = OTTApplication.getInstance().getString(R.string.label_geoblock_text);

        final CustomPopup customPopup = CustomPopup.getInstance(context, 7070);
        View.OnClickListener[] listeners = new View.OnClickListener[1];
        listeners[0] = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopup.closePopup();


            }
        };

        String[] strings = new String[1];
        strings[0] = OTTApplication.getInstance().getString(R.string.yes);
        customPopup.showPopup("", strBody, 1,
                strings, listeners, "");

    }

    /**
     * Display a {@link CustomPopup} with a message that is sent from GCM
     * @param context is the context to display the popup
     * @param message is the string to display the message
     */
    public static void showGCMMessagePopup(Context context, String message) {
        // The message is shown as HTML under a fixed, non-localized OK label.
        final CustomPopup customPopup = CustomPopup.getInstance(context, 3030);
        View.OnClickListener[] listeners = new View.OnClickListener[1];
        listeners[0] = new View.OnClickListener() {
            public void onClick(View view) {
                customPopup.closePopup();
            }
        };
        String[] strings = new String[1];
        strings[0] = "OK";
        customPopup.showPopup("", message, 1, strings, listeners, "");
    }

    /**
     * Display a {@link CustomPopup} connection error with a view to retry, and close the current view part
     * @param context is the context to display
     * @param message is the string of the error message
     * @param listener is the listener for onRetry and onClose
     */
    public static void showPopupForConnectionError(Context context, String message, final ConnectionErrorPopupListener listener) {
        final CustomPopup customPopup = CustomPopup.getInstance(context, 3333);
        View.OnClickListener[] listeners = new View.OnClickListener[2];
        listeners[0] = new View.OnClickListener() {
            // The listener's callback runs first and the popup closes afterwards, for both retry
            // and close.
            public void onClick(View view) {
                if (listener != null){
                    listener.onRetry();
                }
                customPopup.closePopup();
            }
        };

        listeners[1] = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClose();
                }
                customPopup.closePopup();
            }
        };

        String[] strings = new String[2];
        // Button labels come from the given context's resources rather than MessageUtil.
        strings[0] = context.getResources().getString(R.string.retry);
        strings[1] = context.getResources().getString(R.string.close_text);

        customPopup.showPopup("", message, 2, strings, listeners, "");
    }

    /**
     * Display a {@link CustomPopup} an error has been occurred when downloading an image
     */
    public static void showErrorDownloadImgPopup() {
        String strBody = MessageUtil.getMessage("an_error_occurred");

        // Takes no context parameter and uses the application-wide context held by OTTApplication.
        final CustomPopup customPopup = CustomPopup.getInstance(OTTApplication.sContext, 6060);
        View.OnClickListener[] listeners = new View.OnClickListener[1];
        listeners[0] = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopup.closePopup();
            }
        };

        String[] strings = new String[1];
        strings[0] = OTTApplication.getInstance().getString(R.string.yes);
        customPopup.showPopup("", strBody, 1,
                strings, listeners, "");
    }

    /**
     * Display a {@link CustomPopup} with a message with ok button
     * @param context context is the view of context to display
     * @param message is the string of the message to display
     */
    public static void showPopup(Context context, String message) {
        final CustomPopup customPopup = CustomPopup.getInstance(context, 1234);
        View.OnClickListener[] listeners = new View.OnClickListener[1];
        listeners[0] = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopup.closePopup();
            }
        };
        // Passes null as the footer, which showPopup never reads.
        customPopup.showPopup("", message, 1, new String[] {MessageUtil.getMessage("ok")}, listeners, null);
    }

}
