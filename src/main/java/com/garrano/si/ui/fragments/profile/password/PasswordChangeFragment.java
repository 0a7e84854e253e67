/*
 * Screen for changing the account password, acting as the view that PasswordChangePresenter
 * drives. The presenter is created with this fragment, and the button hands it the raw text of the
 * three fields. The presenter then calls back through IPasswordChangeView to show or hide
 * warnings, the shared loader, the keyboard and a popup, and finally to close the screen. The
 * layout itself only binds views, sets localized texts and wires the toolbar back navigation.
 */
package com.garrano.si.ui.fragments.profile.password;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.mytv.telenor.R;
import com.garrano.assets.customcontrols.ButtonCustom;
import com.garrano.assets.customcontrols.EditTextCustom;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.OTTApplication;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.customviews.CustomPopup;
import com.garrano.si.ui.fragments.BaseFragment;
import com.garrano.si.utils.MessageUtil;

public class PasswordChangeFragment extends BaseFragment implements IPasswordChangeView {

    private ButtonCustom mChangePassButton;
    private EditTextCustom mPasswordOldTv;
    private EditTextCustom mPasswordNewTv;
    private EditTextCustom mPasswordNewAgainTv;
    private TextViewCustom mWarningTv;
    private TextViewCustom mTitleTv;
    private Toolbar mToolbar;

    /**
     * Built at field initialization so it exists before any click can reach it; its constructor
     * registers itself as the data manager delegate.
     */
    private PasswordChangePresenter presenter = new PasswordChangePresenter(this);


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_change_password, null);
        setUI(v);
        return v;
    }

    /**
     * Looks up every view once and stores it in the fields that the IPasswordChangeView callbacks
     * later use, so those callbacks only work after onCreateView has run.
     */
    private void setUI(View v) {
        mChangePassButton = (ButtonCustom) v.findViewById(R.id.button_change_password);
        mPasswordOldTv = (EditTextCustom) v.findViewById(R.id.password_old_pass);
        mPasswordNewTv = (EditTextCustom) v.findViewById(R.id.password_new_pass);
        mPasswordNewAgainTv = (EditTextCustom) v.findViewById(R.id.password_new_pass_again);
        mToolbar = (Toolbar) v.findViewById(R.id.default_toolbar);
        mTitleTv = (TextViewCustom) v.findViewById(R.id.default_screen_title);
        mWarningTv = (TextViewCustom) v.findViewById(R.id.password_warning_tv);

        mToolbar.setNavigationIcon(R.drawable.ab_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                parentActivity.onBackPressed();
            }
        });

        mToolbar.setBackgroundColor(parentActivity.getResources().getColor(R.color.transperant));
        mTitleTv.setTextColor(parentActivity.getResources().getColor(R.color.black));
        mTitleTv.setText(MessageUtil.getMessage("change_password"));
        mChangePassButton.setText(MessageUtil.getMessage("set_new_password"));
        mPasswordOldTv.setHint(MessageUtil.getMessage("enter_current_password"));
        mPasswordNewTv.setHint(MessageUtil.getMessage("enter_new_password"));
        mPasswordNewAgainTv.setHint(MessageUtil.getMessage("confirm_new_password"));


        mChangePassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest sessions get no feedback at all: the click is dropped before the
                // presenter, so no validation or warning happens.
                if (OTTApplication.isUserAuthenticatedAsGuest()) {
                    return;
                }

                // Passes untrimmed text; the presenter decides what to trim for each check and for
                // the request.
                presenter.changePassword(mPasswordOldTv.getText().toString(), mPasswordNewTv.getText().toString(), mPasswordNewAgainTv.getText().toString());
            }
        });
    }

    @Override
    public void showWarningMEssage(String message) {
        mWarningTv.setVisibility(View.VISIBLE);
        mWarningTv.setText(message);
    }

    @Override
    public void hideWarningMessage() {
        // Clearing the text as well as hiding it means a later showWarningMEssage never briefly
        // shows an old message.
        mWarningTv.setText("");
        mWarningTv.setVisibility(View.GONE);
    }

    @Override
    public void showSpinner() {
        // The loader belongs to the hosting MainContentActivity singleton, not to this fragment,
        // so showSpinner and hideSpinner must be called in pairs.
        MainContentActivity.getInstance().showLoader();
    }

    @Override
    public void hideSpinner() {
        MainContentActivity.getInstance().hideLoader();
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) parentActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of whichever view currently has focus in the parent activity.
        inputManager.hideSoftInputFromWindow(
                parentActivity.getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void close() {
        // Leaving the screen is delegated to the activity's back handling, the same path as the
        // toolbar arrow.
        parentActivity.onBackPressed();
    }

    @Override
    public void showPopup(String description) {
        final CustomPopup customPopup = CustomPopup.getInstance(getActivity(), 9999);
        View.OnClickListener continueButton = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopup.closePopup();
            }
        };

        customPopup.showPopup(
				"",
				description,
				1,
				new String[] {MessageUtil.getMessage("ok")},
                new View.OnClickListener[] {continueButton},
                null);
    }
}
