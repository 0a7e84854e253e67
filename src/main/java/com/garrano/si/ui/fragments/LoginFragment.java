/*
 * Runs the login screen, where a user signs in with a phone number or e-mail and a password, or
 * continues as a guest. On every edit, the space-stripped text of both fields is copied into the
 * static OTTApplication.sUserName and sPassword, and isFormValid and isDataValid read those fields
 * rather than the edit texts. doLogin and doAnonymousLogin check the network and ask
 * ServerAvailabilityChecker for the server status. When the server is available, they start the
 * request through LoginFragmentHelper with a LoginCallBack, which opens MainContentActivity on
 * success or shows an error. Messages and buttons from the WebCMSDataManager login data are added
 * below the form, and a server-busy dialog can rerun either login path.
 */
package com.garrano.si.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.mytv.telenor.R;
import com.garrano.api.data.Token;
import com.garrano.api.datamanager.UserDataManager;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.status.BeforeRequestListener;
import com.garrano.api.status.ServerAvailabilityChecker;
import com.garrano.api.status.ServerStatus;
import com.garrano.api.utils.PhoneNumberValidator;
import com.garrano.assets.customcontrols.ButtonCustom;
import com.garrano.assets.customcontrols.EditTextCustom;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.OTTApplication;
import com.garrano.si.actions.ActionFactory;
import com.garrano.si.data.BaseContent;
import com.garrano.si.data.login.LoginButton;
import com.garrano.si.data.login.LoginMessage;
import com.garrano.si.interfaces.Callback;
import com.garrano.si.modules.analytics.CrashlyticsHelper;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.modules.login.LoginBUS;
import com.garrano.si.modules.login.LoginFragmentHelper;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.dialogs.OverloadedDialog;
import com.garrano.si.utils.Constant;
import com.garrano.si.utils.EmailValidator;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.NetworkStatus;
import com.garrano.si.utils.NetworkUtil;
import com.garrano.si.utils.Util;

public class LoginFragment extends BaseFragment {

    public static final String LOGINFIRST = "loginfirst";
    private TextViewCustom mWarningPasswordTv;
    private TextViewCustom mWarningUserNameTv;
    private EditTextCustom mUserNameEt;
    private EditTextCustom mPasswordEt;
    private TextViewCustom mLoginTitleTv;

    private ImageView mForgetPasswordIv;
    private ButtonCustom mLoginWithUPBt;
    private ButtonCustom mLoginAnonymousBt;
    private LinearLayout mDynamicContentLayoutLl;
    /**
     * One manager instance per fragment, handed to every login request this screen starts, guest
     * logins included.
     */
    private UserDataManager mUserDataManager = new UserDataManager();
    private RelativeLayout mProgressRl;
    private boolean isCustomViewsAdded = false;

    /**
     * StateListDrawable uses the first state set that matches, and the empty set matches every
     * state, so the pressed entry must be added first. When pressed, the color shows at alpha 60
     * of 255; otherwise it is opaque, fading over 400 ms on state exit.
     */
    public static StateListDrawable makeSelector(int color) {
        StateListDrawable res = new StateListDrawable();
        res.setExitFadeDuration(400);
        ColorDrawable myColor = new ColorDrawable(color);
        myColor.setAlpha(60);
        res.addState(new int[]{android.R.attr.state_pressed}, myColor);
        res.addState(new int[]{}, new ColorDrawable(color));
        return res;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login, null);
        // Reset before bindXml runs, because bindXml adds the CMS views only while this flag is
        // false.
        isCustomViewsAdded = false;
        CrashlyticsHelper.logScreenOpens(LoginFragment.class.getName());
        bindXml(view);
        // The text watchers are registered here before any argument login. The setText calls below
        // then fire them and fill sUserName and sPassword, which doLogin checks.
        setValueToView();
        // When username and password are passed as arguments, log in with them directly
        Bundle args = getArguments();
        if (args != null) {
            String username = args.getString("username");
            String password = args.getString("password");
            if (username != null && password != null) {
                mUserNameEt.setText(username);
                mPasswordEt.setText(password);
                // Logs in straight away only when both a username and a password are passed; with
                // either one missing, the form is left empty for the user.
                doLogin();
            }
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GAFlurryHandler.getInstance().analyticsLogScreen("Login Page loaded");
    }

    private void bindXml(final View rootView) {
        mLoginTitleTv = (TextViewCustom) rootView.findViewById(R.id.login_title_tv);
        mWarningPasswordTv = (TextViewCustom) rootView.findViewById(R.id.login_password_warning_tv);
        mWarningUserNameTv = (TextViewCustom) rootView.findViewById(R.id.login_username_warning_tv);
        mUserNameEt = (EditTextCustom) rootView.findViewById(R.id.login_username_et);
        mPasswordEt = (EditTextCustom) rootView.findViewById(R.id.login_password_et);
        mForgetPasswordIv = (ImageView) rootView.findViewById(R.id.login_forget_password_Iv);
        mLoginWithUPBt = (ButtonCustom) rootView.findViewById(R.id.login_action_login_bt);

        mLoginAnonymousBt = (ButtonCustom) rootView.findViewById(R.id.login_action_anonymous_login_bt);
        mDynamicContentLayoutLl = (LinearLayout) rootView.findViewById(R.id.login_dynamic_elements);
        mProgressRl = (RelativeLayout) rootView.findViewById(R.id.login_loader_rl);

        // The flag is reset for each newly inflated view, so every layout gets the CMS messages
        // and buttons exactly once.
        if (!isCustomViewsAdded) {
            // Clears the container before any dynamic views are queued, so only the views posted
            // below end up in it.
            mDynamicContentLayoutLl.removeAllViews();
            if (WebCMSDataManager.getInstance().mCMSGuiData != null
                    && WebCMSDataManager.getInstance().mCMSGuiData.loginData != null
                    && WebCMSDataManager.getInstance().mCMSGuiData.loginData.messages != null) {
                for (final LoginMessage message : WebCMSDataManager.getInstance().mCMSGuiData.loginData.messages) {

                    // The views are added in runnables posted to the layout's queue on the UI
                    // thread, not added directly. Posted runnables run in order, so the messages
                    // appear in list order.
                    mDynamicContentLayoutLl.post(new Runnable() {
                        public void run() {
                            mDynamicContentLayoutLl.addView(createText(message));
                        }
                    });

                }
            }
            //Now render buttons
            if (WebCMSDataManager.getInstance().mCMSGuiData != null
                    && WebCMSDataManager.getInstance().mCMSGuiData.loginData != null
                    && WebCMSDataManager.getInstance().mCMSGuiData.loginData.buttons != null) {
                // The button runnables are posted after all message runnables, so every button is
                // placed below the messages.
                for (final LoginButton button : WebCMSDataManager.getInstance().mCMSGuiData.loginData.buttons) {
                    mDynamicContentLayoutLl.post(new Runnable() {
                        public void run() {
                            mDynamicContentLayoutLl.addView(createButton(button));
                        }
                    });
                }
            }
            isCustomViewsAdded = true;
        }

    }

    private void setValueToView() {

        mLoginTitleTv.setText(MessageUtil.getMessage("login_screen_title"));

        mUserNameEt.setHint(MessageUtil.getMessage("phone_number_or_email"));
        mPasswordEt.setHint(MessageUtil.getMessage("password"));


        mLoginWithUPBt.setText(MessageUtil.getMessage("login.lightbox.header"));
        mLoginAnonymousBt.setText(MessageUtil.getMessage("loginpage.justbrowse"));

        mUserNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces anywhere in the input are removed before storing it, e.g. "0812 345 678"
                // becomes "0812345678".
                OTTApplication.sUserName = mUserNameEt.getText().toString().replaceAll(" ","");
                // The login button is enabled only while both stored values are non-empty.
                mLoginWithUPBt.setEnabled(isFormValid());
            }
        });

        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                OTTApplication.sPassword = mPasswordEt.getText().toString().replaceAll(" ","");
                mLoginWithUPBt.setEnabled(isFormValid());
            }
        });

        mPasswordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action starts the login and is consumed by returning true; every
                // other action falls through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doLogin();
                    return true;
                }
                return false;
            }
        });

        mLoginWithUPBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doLogin();
            }
        });

        mLoginAnonymousBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doAnonymousLogin();
            }
        });

        mForgetPasswordIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens on tap unless every link from the CMS data down to
                // forgotPassword is present; the configured action is then logged and run through
                // ActionFactory.
                if (WebCMSDataManager.getInstance() != null
                        && WebCMSDataManager.getInstance().mCMSGuiData != null
                        && WebCMSDataManager.getInstance().mCMSGuiData.loginData != null
                        && WebCMSDataManager.getInstance().mCMSGuiData.loginData.forgotPassword != null) {

                    BaseContent.Action action = WebCMSDataManager.getInstance().mCMSGuiData.loginData.forgotPassword.action;
                    EventLogger.sendEvent("ACT_forgetpw");
                    ActionFactory af = new ActionFactory(action, getParentActivity(), null);
                    af.handleAction();
                }
            }
        });
    }

    /**
     * Builds one horizontally centred, wrap-content text view for a CMS message at a fixed 16 sp
     * size.
     */
    private synchronized TextViewCustom createText(LoginMessage message) {

        TextViewCustom fText = new TextViewCustom(parentActivity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        fText.setLayoutParams(lp);

        // isRobotoNormal true selects the Medium font and false selects the Light font.
        fText.setFontFamilyCustom(message.isRobotoNormal ?
                parentActivity.getResources().getString(R.string.font_Roboto_Medium) :
                parentActivity.getResources().getString(R.string.font_Roboto_Light));
        // Color.parseColor throws IllegalArgumentException if the CMS color string cannot be
        // parsed.
        fText.setTextColor(Color.parseColor(message.color));
        fText.setText(message.text);
        fText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        return fText;
    }

    /**
     * Inflates a full-width registration button whose title, optional subtitle, color and tap
     * action all come from the CMS LoginButton.
     */
    private synchronized View createButton(final LoginButton button) {

        RelativeLayout view = (RelativeLayout) LayoutInflater.from(parentActivity).inflate(R.layout.view_custom_registration_button, null, false);

        TextViewCustom titleTv = (TextViewCustom) view.findViewById(R.id.login_custom_registration_button_titleTv);
        TextViewCustom subtitleTv = (TextViewCustom) view.findViewById(R.id.login_custom_registration_button_subtitleTv);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 15 dp top margin, converted to pixels for this device, separates each button from the
        // view above it.
        lp.setMargins(0, Util.convertDpToPixel(15, parentActivity), 0, 0);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(lp);

        view.setBackground(makeSelector(Color.parseColor(button.color)));

        titleTv.setText(button.text);
        // Without a subtext, the subtitle is GONE rather than empty, so it takes no space and the
        // title stands alone.
        if (button.subtext != null) {
            subtitleTv.setText(button.subtext);
        } else {
            subtitleTv.setVisibility(View.GONE);
        }

        // A button without an action gets no click listener, so tapping it does nothing even
        // though its background still shows the pressed state.
        if (button.action != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a non-empty log name is sent as an event; the action runs either way.
                    if (button.action.logName != null && button.action.logName.length() > 0) {
                        EventLogger.sendEvent(button.action.logName);

                    }

                    ActionFactory actionFactory = new ActionFactory(button.action, parentActivity, null);
                    actionFactory.handleAction();
                }
            });
        }

        return view;
    }

    /**
     * Checks run cheapest first: device network, then non-empty fields, then hiding the keyboard
     * and checking the format, and only then the server probe.
     */
    private void doLogin() {
        //Check phone network
        if (!NetworkStatus.isConnected(getContext())) {
            NetworkUtil.showPopupForNoNetworkConnection(getContext());
            return;
        }

        // Fails silently when a field is empty, since the disabled button already shows the form
        // is incomplete.
        if (!isFormValid()) {
            return;
        }
        //Hide keyboard
        LoginFragmentHelper.hideSoftKeyboard(getActivity());

        // isDataValid shows its own error text, so this just stops.
        if (!isDataValid()) {
            return;
        }

        // The request starts only from the status callback. The server may still report
        // NO_INTERNET_CONNECTION even after the local network check passed.
        new ServerAvailabilityChecker
                .Build()
                .setBeforeRequestListener(new BeforeRequestListener() {
                    @Override
                    public void beforeRequest(ServerStatus status) {

                        switch (status) {
                            case AVAILABLE: {

                                // The loader overlay stays visible until LoginCallBack.finishLogin
                                // hides it.
                                if (mProgressRl != null) {
                                    mProgressRl.setVisibility(View.VISIBLE);
                                }

                                if (getActivity() != null) {
                                    final android.content.SharedPreferences preference = getActivity().getPreferences(Context.MODE_PRIVATE);
                                    preference.edit().apply();
                                }

                                EventLogger.sendEvent("ACT_login");

                                // The callback is tagged DEFAULT; finishLogin decides success from
                                // the mode it is given, not from this tag.
                                LoginFragmentHelper.doLogin(new LoginCallBack(Constant.USER_MODE.DEFAULT), mUserDataManager);


                                break;
                            }
                            case NOT_AVAILABLE: {
                                // DEFAULT makes the retry dialog rerun doLogin, including every
                                // local check.
                                showServerNotAvailable(Constant.USER_MODE.DEFAULT);
                                break;
                            }
                            case NO_INTERNET_CONNECTION: {
                                NetworkUtil.showPopupForNoNetworkConnection(getParentActivity());
                                break;
                            }
                        }

                    }
                })
                .check(getParentActivity());

    }

    /**
     * Guest login skips both form checks and needs only a network and an available server.
     */
    private void doAnonymousLogin() {

        if (!NetworkStatus.isConnected(getContext())) {
            NetworkUtil.showPopupForNoNetworkConnection(getContext());
            return;
        }
        //Hide keyboard
        LoginFragmentHelper.hideSoftKeyboard(getActivity());

        new ServerAvailabilityChecker
                .Build()
                .setBeforeRequestListener(new BeforeRequestListener() {
                    @Override
                    public void beforeRequest(ServerStatus status) {

                        switch (status) {
                            case AVAILABLE: {
                                if (mProgressRl != null) {
                                    mProgressRl.setVisibility(View.VISIBLE);
                                }

                                // LOGINFIRST is cleared before the guest request is sent, so it is
                                // set even if the request later fails.
                                if (getActivity() != null) {
                                    SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putBoolean(LOGINFIRST, false);
                                    editor.apply();
                                }

                                GAFlurryHandler.getInstance().analyticsLogEventForGA("Login", "User clicks on Browse only button", "");

                                EventLogger.sendEvent("ACT_guestaccess");

                                LoginFragmentHelper.doLoginAsAnonymous(new LoginCallBack(Constant.USER_MODE.ANONYMOUS), mUserDataManager);

                                break;
                            }
                            case NOT_AVAILABLE: {
                                // ANONYMOUS makes a retry rerun doAnonymousLogin rather than the
                                // credential login.
                                showServerNotAvailable(Constant.USER_MODE.ANONYMOUS);
                                break;
                            }
                            case NO_INTERNET_CONNECTION: {

                                NetworkUtil.showPopupForNoNetworkConnection(getParentActivity());
                                break;
                            }

                        }

                    }
                })
                .check(getParentActivity());

    }

    /**
     * The product of the two lengths is zero when either is zero, e.g. lengths 5 and 0 give 0, so
     * the form is invalid.
     */
    private boolean isFormValid() {
        return !(OTTApplication.sUserName.length() * OTTApplication.sPassword.length() == 0);
    }

    private boolean isDataValid() {
        String message = "";
        // Inputs shorter than 5 characters are rejected first, e.g. "abcd". Longer ones such as
        // "abcde" must pass the e-mail or the phone-number validator.
        if (OTTApplication.sUserName.length() < 5) {
            message = MessageUtil.getMessage("username_too_short");
        } else if (!isEmail(OTTApplication.sUserName)
                && !isPhoneNumber(OTTApplication.sUserName)) {
            message = MessageUtil.getMessage("please_enter_a_valid_phone_no_or_email_id_to_login");
        }

        if (!Strings.isNullOrEmpty(message)) {
            showErrorMessage(message);
        }

        // True only when neither check produced an error message.
        return Strings.isNullOrEmpty(message);
    }

    private boolean isEmail(String text) {
        EmailValidator ev = new EmailValidator();
        return ev.validate(text);
    }

    private boolean isPhoneNumber(String phoneNumber) {
        PhoneNumberValidator pnv = new PhoneNumberValidator();
        return pnv.validate(phoneNumber);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP plus finish() closes the login screen, so Back from the main screen
     * does not return to it.
     */
    private void startMainScreen() {
        Intent newIntent = new Intent(parentActivity, MainContentActivity.class);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        parentActivity.startActivity(newIntent);
        parentActivity.finish();
    }

    /**
     * make error message from parameter show to userline
     *
     * @param message :message need to show
     */
    private void showErrorMessage(String message) {
        // change background edittext
        if (getContext() != null) {
            // Both fields get the error background even when only the username is at fault.
            mUserNameEt.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_edittext_error_bg));
            mPasswordEt.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_edittext_error_bg));

            // change text padding in edittextview
            mUserNameEt.setPadding(Util.convertDpToPixel(10, parentActivity), 0, 0, 0);
            // The left padding is set again after the backgrounds are replaced, because a new
            // background drawable can replace the view's padding.
            mPasswordEt.setPadding(Util.convertDpToPixel(10, parentActivity), 0, 0, 0);
        }

        // binding error message to password TextView
        mWarningPasswordTv.setVisibility(View.VISIBLE);
        // Every error, about the username or the credentials, is shown in the warning view under
        // the password field.
        mWarningPasswordTv.setText(message);
    }

    /**
     * Shows the server-busy dialog; its retry callback reruns the login path that matches
     * userMode.
     */
    private void showServerNotAvailable(final Constant.USER_MODE userMode) {
        OverloadedDialog overloadedDialog = new OverloadedDialog(getParentActivity())
                .addRetryCallback(new Callback() {
                    @Override
                    public void call() {

                        switch (userMode) {
                            case DEFAULT: {
                                doLogin();
                                break;
                            }
                            case ANONYMOUS: {
                                doAnonymousLogin();
                                break;
                            }
                        }

                    }
                });

        // No dialog is shown while the host activity is finishing, since it has no window left to
        // attach one to.
        if (!getParentActivity().isFinishing()) {
            overloadedDialog.show();
        }

    }

    /**
     * Login manual and anonymous callback
     */
    private class LoginCallBack extends LoginBUS {

        /**
         * Kept only to record which path created the callback; inside finishLogin, the name mode
         * refers to the int parameter instead.
         */
        Constant.USER_MODE mode;

        public LoginCallBack(Constant.USER_MODE mode) {
            this.mode = mode;
        }

        @Override
        public void finishLogin(int mode, Token token) {

            // The loader is hidden before the base handling runs, whatever the outcome.
            if (mProgressRl != null) {
                mProgressRl.setVisibility(View.GONE);
            }
            super.finishLogin(mode, token);

            // login success and start main screen
            if (mode != UserDataManager.LoginMode.NOT_AUTHENTICATED) {
                //save the credentials in SharedPreferences
                if (OTTApplication.isUserAuthenticated()) {
                    // Any mode other than NOT_AUTHENTICATED counts as success. Credentials are
                    // stored only when the application reports an authenticated user.
                    LoginFragmentHelper.storeCredentialInformation(parentActivity);
                }

                // track whether this is the first login
                final SharedPreferences preference = parentActivity.getPreferences(Context.MODE_PRIVATE);
                // A missing LOGINFIRST key reads as true, so the first successful login writes
                // false and later ones leave it unchanged.
                if (preference.getBoolean(LOGINFIRST, true)) {
                    final SharedPreferences.Editor editor = preference.edit();
                    editor.putBoolean(LOGINFIRST, false);
                    editor.apply();

                }
                //Start Main screen
                startMainScreen();
                GAFlurryHandler.getInstance().analyticsLogEvent("Login", "User logged in successfully", "");
            } else {
                //Wrong credentials
                showErrorMessage(MessageUtil.getMessage("email_phone_number_or_pwd_incorrect_msg"));
                // On wrong credentials, the error appears under the password field and the screen
                // stays open for another try.
                GAFlurryHandler.getInstance().analyticsLogEvent("Login", "Manual Login incorrect", "");
                GAFlurryHandler.getInstance().analyticsLogEvent("Error", "Credentials error", "");
            }

        }
    }

}
