/*
 * Shows the signed-in user's profile screen: a transparent toolbar with a back arrow, the user
 * name held by the application, a subscriptions row, a password-change button and a delete-account
 * icon. On creation it binds the views, wires their listeners and then asks a ProfilePresenter for
 * the profile and the current subscriptions, both of which arrive later through the IProfileView
 * callbacks. The delete icon's enabled state comes from a stored time checked by the presenter,
 * and is recomputed when the profile loads and after each delete attempt. Tapping the
 * subscriptions row runs the shared CMS action for the user's packages.
 */
package com.garrano.si.ui.fragments.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mytv.telenor.R;
import com.garrano.api.data.User;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.OTTApplication;
import com.garrano.si.actions.ActionFactory;
import com.garrano.si.data.BaseContent;
import com.garrano.si.data.Proposer;
import com.garrano.si.modules.analytics.CrashlyticsHelper;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.ui.dialogs.SimpleDialog;
import com.garrano.si.ui.fragments.BaseFragment;
import com.garrano.si.ui.fragments.profile.password.PasswordChangeFragment;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.MyTVTelenorFragmentContent;

public class ProfileFragment extends BaseFragment implements IProfileView {
    private RelativeLayout mContainer;
    private TextView mPackagesTv;
    private TextView mPackagesTitleTv;
    private TextView mPhonenumberTv;
    private Button mPasswordChangeButton;
    private LinearLayout mPackagesLayout;
    private ImageView mHeaderImageIv;
    private ImageView mDeleteUserIv;
    private Toolbar mToolbar;
    private TextViewCustom mTitleTv;

    private ProfilePresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, null);

        CrashlyticsHelper.logScreenOpens(ProfileFragment.class.getName());

        // bindXml must run first because setupToolbar and setupUI call methods on the fields it
        // fills.
        bindXml(view);
        setupToolbar();
        setupUI();

        // The presenter is created only after the views exist, since its results call back into
        // them; both loads are asynchronous and return through setSubscriptionTitles and
        // onUserProfileLoaded.
        mPresenter = new ProfilePresenter(this);
        mPresenter.loadProfileData();
        mPresenter.loadScreenData();

        // This uses whatever time was stored on an earlier run; it is checked again once the
        // profile has loaded and the presenter has rewritten that time.
        mDeleteUserIv.setEnabled(mPresenter.isUserDeleteAvailable(parentActivity));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GAFlurryHandler.getInstance().analyticsLogScreen("Profile Page is loaded");
    }

    /**
     * Looks up each view once; the ids must be present in fragment_profile, since the setup
     * methods use these fields directly.
     */
    private void bindXml(View view){
        mContainer = (RelativeLayout) view.findViewById(R.id.profile_screen_container);
        mPackagesTv = (TextView) view.findViewById(R.id.packages_profile_tv);
        mPackagesTitleTv = (TextViewCustom) view.findViewById(R.id.packages_title_tv);
        mPhonenumberTv = (TextView) view.findViewById(R.id.tv_profile);
        mPasswordChangeButton = (Button) view.findViewById(R.id.button_password_profile);
        mPackagesLayout = (LinearLayout) view.findViewById(R.id.linear_packages_profile);
        mHeaderImageIv = (ImageView) view.findViewById(R.id.img_fog_profile);
        mDeleteUserIv = (ImageView) view.findViewById(R.id.profile_user_delete);

        mToolbar = (Toolbar) view.findViewById(R.id.default_toolbar);
        mTitleTv = (TextViewCustom) view.findViewById(R.id.default_screen_title);
    }

    private void setupToolbar() {
        mToolbar.setNavigationIcon(R.drawable.ab_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parentActivity.onBackPressed();
            }
        });
        mToolbar.setBackgroundColor(parentActivity.getResources().getColor(R.color.transperant));
        mTitleTv.setTextColor(ContextCompat.getColor(parentActivity, R.color.white));
        mTitleTv.setText(MessageUtil.getMessage("profile_screen_title"));
    }

    /**
     * Wires the three tap targets and fills the static texts; the phone number line shows the user
     * name cached on the application, not a value from the profile load.
     */
    private void setupUI() {
        String username = OTTApplication.sUserName;

        mPackagesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPackages();
            }
        });

        mPasswordChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.sendEvent("ACT_password_change");
                parentActivity.addFragmentContentToStack(new MyTVTelenorFragmentContent(PasswordChangeFragment.class.getName()));
            }
        });

        mDeleteUserIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });

        mPasswordChangeButton.setText(MessageUtil.getMessage("profile_change_password"));
        mPackagesTitleTv.setText(MessageUtil.getMessage("profile_user_subscriptions"));

        mPhonenumberTv.setText(username);

        Glide.with(this)
                .load(R.drawable.fog_profile)
                .into(mHeaderImageIv);
    }

    private void showPackages() {
        // The packages action lives in the CMS GUI data of the data manager singleton, so the url
        // edit below persists for later screens too.
        BaseContent.Action action = WebCMSDataManager.getInstance().mCMSGuiData.myPackages.action;
        // The action is shared, so the source parameter is only added once
        if (action.params.url != null && !action.params.url.contains("&FromPage=Profile")) {
            // For example a url ending in "?id=1" becomes "?id=1&FromPage=Profile" on the first
            // tap and stays that way afterwards; a null url is left alone.
            action.params.url += "&FromPage=Profile";
        }

        new ActionFactory(action, parentActivity, null).handleAction();
    }

    /**
     * Builds a two-button confirmation where only the yes button starts the delete; cancel is
     * given no listener.
     */
    private void showDeleteDialog() {
        SimpleDialog dialog = new SimpleDialog(parentActivity);
        dialog.withDescription(MessageUtil.getMessage("user.account.delete.confirmation"));
        dialog.withButton(MessageUtil.getMessage("yes"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome comes back asynchronously through showDeleteUserDataMessage.
                mPresenter.deleteUserProfile();
            }
        });
        dialog.withButton(MessageUtil.getMessage("cancel"), null);

        dialog.show();
    }

    @Override
    public void setSubscriptionTitles(String titles) {
        mPackagesTv.setText(titles);
    }

    @Override
    public void showDeleteUserDataMessage(String message) {
        // After a successful delete the presenter has just stored now plus five days, so this
        // disables the icon; after a failure the stored time is unchanged.
        mDeleteUserIv.setEnabled(mPresenter.isUserDeleteAvailable(parentActivity));
        // Reloading the profile lets the server's delete request time overwrite the stored time,
        // and onUserProfileLoaded then recomputes the icon state.
        mPresenter.loadProfileData();

        Snackbar.make(mContainer, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onUserProfileLoaded(User user) {
        // Runs on each successful profile load, including the reload after a delete; for a
        // non-null user the presenter has already stored the new time before this call.
        mDeleteUserIv.setVisibility(View.VISIBLE);

        mDeleteUserIv.setEnabled(mPresenter.isUserDeleteAvailable(parentActivity));
    }
}
