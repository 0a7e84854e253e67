/*
 * Settings screen with language, notification, network, newsletter and interactive-window options.
 * It reads the initial switch states from a SettingsPresenter and forwards each user change back
 * to it. onCreateView binds the views, creates the presenter, fills in titles and states, attaches
 * listeners, then asks for the user profile. The profile result arrives through
 * updateUserContents, which picks between the signed-in newsletter switch and the guest selector
 * and rebuilds the push group rows. The newsletter popups come through the ISettingsView methods,
 * and their cancel handlers put the controls back. Two flags, needToShowPopUp and
 * mRevertingGuestSelector, let code move the newsletter controls without that move being taken as
 * a user choice.
 */
package com.garrano.si.ui.fragments.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mytv.telenor.R;
import com.garrano.api.data.User;
import com.garrano.api.datamanager.UserDataManagerDelegate;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.OTTApplication;
import com.garrano.si.modules.analytics.CrashlyticsHelper;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.ui.customviews.NewsletterSubscribePopup;
import com.garrano.si.ui.customviews.NewsletterUnsubscribePopup;
import com.garrano.si.ui.customviews.SettingsBlockSwitchView;
import com.garrano.si.ui.customviews.SettingsOptionSelectorView;
import com.garrano.si.ui.customviews.SettingsSwitchView;
import com.garrano.si.ui.fragments.BaseFragment;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.Util;

import java.util.List;

public class SettingsFragment extends BaseFragment implements ISettingsView {

    @BindView(R.id.default_toolbar)
    Toolbar mSettingsToolbar;

    @BindView(R.id.default_screen_title)
    TextViewCustom mSettingsTitleTv;

    @BindView(R.id.settings_push_switch)
    SettingsBlockSwitchView mPushNotificationSwitch;

    @BindView(R.id.settings_network_warning_switch)
    SettingsSwitchView mNetworkNotificationSwitch;

    @BindView(R.id.settings_network_optimize_switch)
    SettingsSwitchView mDataUsageOptimizeSwitch;

    @BindView(R.id.settings_newsletter_switch)
    SettingsSwitchView mNewsletterSwitch;

    @BindView(R.id.settings_interactive_layer_switch)
    SettingsSwitchView mInteractiveLayerSwitch;

    @BindView(R.id.settings_newsletter_switch_guest)
    SettingsOptionSelectorView mNewsletterSelectorInGuestMode;

    @BindView(R.id.settings_language_selector)
    SettingsOptionSelectorView mLanguageSelector;

    @BindView(R.id.settings_section_notification_title_tv)
    TextViewCustom mNotificationTitleTv;

    @BindView(R.id.settings_section_network_traffic_title_tv)
    TextViewCustom mDataOptimizeTitleTv;

    @BindView(R.id.settings_version_title_tv)
    TextViewCustom mVersionTitleTv;


    /**
     * Created in onCreateView before bindTitles, which reads the initial switch states from it;
     * every listener returns early while it is null.
     */
    private SettingsPresenter mPresenter;
    private final String[] languageSupports =  Util.getSupportLangs().
            values().
            toArray(new String[0]);

    /**
     * Locale codes sent on a language change: the selector's first option maps to HUN_LANG and any
     * other selection to ENG_LANG, matching how bindTitles marks the current choice.
     */
    private static final String HUN_LANG = "hu_hu";
    private static final String ENG_LANG = "en_us";

    /**
     * When false, the next newsletter switch change counts as coming from code, so the listener
     * skips the presenter and sets this back to true. Code clears it only right before a
     * setChecked that really changes the state, so that one change uses it up.
     */
    private boolean needToShowPopUp = true;
    /**
     * True only while the guest cancel handler moves the selector back, so the guest listener
     * ignores that selection and does not ask for another popup.
     */
    private boolean mRevertingGuestSelector = false;

    /**
     * Error kinds passed to showErrorMessage; each kind decides how the message text is rendered.
     */
    public interface SETTINGS_ERROR_TYPE {
        int NEWSLETTER_ERROR = 0;
        int PUSH_GROUP_ERROR = 1;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_settings, container, false);
        // Views must be bound before anything below touches the fields, and the presenter must
        // exist before bindTitles reads switch states from it.
        ButterKnife.bind(this, parentView);

        CrashlyticsHelper.logScreenOpens(SettingsFragment.class.getName());

        mPresenter = new SettingsPresenter(this);
        bindTitles();
        initToolbar();
        // Listeners are attached only after bindTitles has set the saved states, so filling in
        // those values is not sent back to the presenter as user changes.
        initActionHandlerCallbacks();
        // The profile is loaded last; its result decides, through updateUserContents, which
        // newsletter control is visible and which push group rows exist.
        mPresenter.loadUserProfile();

        return parentView;
    }

    @Override
    public void onViewCreated(View parentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(parentView, savedInstanceState);
        GAFlurryHandler.getInstance().analyticsLogScreen("Settings Page is loaded");
    }


    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.clearReference();
        }
        super.onDestroyView();
    }


    private void bindTitles() {
        mLanguageSelector.setTitle(MessageUtil.getMessage("settings_item_language_settings_title"));

        // When English is selected the second option is marked, otherwise the first, mirroring the
        // HUN_LANG/ENG_LANG mapping in the language listener.
        if (mPresenter.isEnglishLanguageSelected()) {
            mLanguageSelector.setSecondOptionSelected();
        } else {
            mLanguageSelector.setFirstOptionSelected();
        }

        mNotificationTitleTv.setText(MessageUtil.getMessage("settings_section_notification_title"));
        mDataOptimizeTitleTv.setText(MessageUtil.getMessage("settings_section_network_traffic_title"));

        String versionText = MessageUtil.getMessage("settings_item_version_number_title");
        String replacableText = "%@";
        // String.replace swaps every %@ in the localized text for the app's version name; text
        // without %@ is shown unchanged.
        versionText = versionText.replace(replacableText, OTTApplication.getInstance().getAppVersionName());
        mVersionTitleTv.setText(versionText);

        mPushNotificationSwitch.setTitle(MessageUtil.getMessage("settings_item_push_notification_title"));
        mNetworkNotificationSwitch.setTitle(MessageUtil.getMessage("settings_item_mobile_network_alert_title"));
        mDataUsageOptimizeSwitch.setTitle(MessageUtil.getMessage("settings_item_network_optimization_title"));
        mNewsletterSwitch.setTitle(MessageUtil.getMessage("settings_item_newsletter_title"));
        // This title is a fixed string, not a looked-up message, so it does not follow the
        // selected language.
        mInteractiveLayerSwitch.setTitle("Interaktív ablak, lejátszáskor");
        mNewsletterSelectorInGuestMode.setTitle(MessageUtil.getMessage("settings_item_newsletter_title"));
        mNewsletterSelectorInGuestMode.setOptionOneTitle(MessageUtil.getMessage("newsletter_subscribe_popup_button"));
        mNewsletterSelectorInGuestMode.setOptionTwoTitle(MessageUtil.getMessage("newsletter_unsubscribe_pupup_button"));

        // Each state is read from the presenter with the activity as context; the newsletter state
        // is not set here because it comes from the profile in updateUserContents.
        mPushNotificationSwitch.setChecked(mPresenter.isPushNotificationSwitchIsOn(getActivity()));
        mNetworkNotificationSwitch.setChecked(mPresenter.isNetworkNotificationSwitchIsOn(getActivity()));
        mDataUsageOptimizeSwitch.setChecked(mPresenter.isDataUsageNotificationSwitchIsOn(getActivity()));
        mInteractiveLayerSwitch.setChecked(mPresenter.isInteractionLayerEnabled(getActivity()));
    }


    private void initActionHandlerCallbacks() {
        mLanguageSelector.setOnOptionSelectedListener(new SettingsOptionSelectorView.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(boolean isFirstOptionSelected, boolean isSecondOptionSelected) {
                if (mPresenter == null) return;
                mPresenter.changeApplicationLanguage(parentActivity, isFirstOptionSelected ? HUN_LANG : ENG_LANG);
            }
        });

        mPushNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mPresenter == null) return;
                mPresenter.enableGettingPushNotification(parentActivity, isChecked);
            }
        });

        mNetworkNotificationSwitch.setOnChekcedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mPresenter == null) return;
                // Unlike the other switches, this one goes through a static SettingsPresenter
                // method, yet it still returns early while mPresenter is null.
                SettingsPresenter.enableNetworkWarningNotification(parentActivity, isChecked);
            }
        });

        mDataUsageOptimizeSwitch.setOnChekcedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mPresenter == null) return;
                mPresenter.enableDataUsageWarningNotification(parentActivity, isChecked);
            }
        });

        mNewsletterSwitch.setOnChekcedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mPresenter == null) return;

                // A user toggle reaches the presenter with the new state. A change made by code
                // after clearing needToShowPopUp only re-arms the flag.
                if (needToShowPopUp) {
                    mPresenter.setNormalSubscriptionOfNewsletter(isChecked);
                } else {
                    needToShowPopUp = true;
                }
            }
        });

        mNewsletterSelectorInGuestMode.setOnOptionSelectedListener(new SettingsOptionSelectorView.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(boolean isFirstOptionSelected, boolean isSecondOptionSelected) {
                // Ignores the selection made by the guest cancel handler; isFirstOptionSelected
                // true stands for subscribe.
                if (mPresenter == null || mRevertingGuestSelector) return;
                mPresenter.setGuestSubscriptionOfNewsletter(isFirstOptionSelected);
            }
        });

        mInteractiveLayerSwitch.setOnChekcedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mPresenter == null) return;
                mPresenter.enableInteractionLayerEnabled(parentActivity, isChecked);
            }
        });
    }

    private void initToolbar() {
        mSettingsToolbar.setNavigationIcon(R.drawable.ab_back_white);
        mSettingsToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.onBackPressed();
            }
        });
        mSettingsTitleTv.setText(MessageUtil.getMessage("menu_item_settings_text"));
    }



    /* ISettings view overrides */


    @Override
    public void showSubscribeNormalNewsletterPopup(User user, UserDataManagerDelegate.UserNewsletterDelegate delegate) {
        // Built with the signed-in user and the delegate the caller passed in.
        NewsletterSubscribePopup subscribePopup = new NewsletterSubscribePopup(getParentActivity(), user, delegate);

        subscribePopup.setOnCancelClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel undoes the user's switch-on. The flag is cleared first, so the listener
                // absorbs the uncheck and does not ask the presenter to unsubscribe.
                needToShowPopUp = false;
                mNewsletterSwitch.setChecked(false);
            }
        });

        subscribePopup.show();
    }


    @Override
    public void showSubscribeGuestNewsletterPopup(UserDataManagerDelegate.UserNewsletterDelegate delegate) {
        NewsletterSubscribePopup subscribePopup = new NewsletterSubscribePopup(getParentActivity(), null, delegate);

        subscribePopup.setOnCancelClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared only when the uncheck below is a real change, so exactly one
                // listener call resets it.
                if (mNewsletterSwitch.isChecked()) {
                    needToShowPopUp = false;
                }
                mNewsletterSwitch.setChecked(false);
                // The selector goes back to its second (unsubscribe) option with
                // mRevertingGuestSelector raised, so its listener does not start another popup.
                mRevertingGuestSelector = true;
                mNewsletterSelectorInGuestMode.setSecondOptionSelected();
                mRevertingGuestSelector = false;
            }
        });
        subscribePopup.setOnSubscribeClickecdListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        subscribePopup.show();
    }


    @Override
    public void showUnSubscribeNormalNewsletterPopup(User user, UserDataManagerDelegate.UserNewsletterDelegate delegate) {
        NewsletterUnsubscribePopup unsubscribePopup = new NewsletterUnsubscribePopup(getParentActivity(), user, delegate);

        unsubscribePopup.setOnCancelClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel turns the switch back on after the user turned it off; with the flag
                // cleared, the listener absorbs the recheck and starts no new subscription.
                needToShowPopUp = false;
                mNewsletterSwitch.setChecked(true);
            }
        });

        unsubscribePopup.show();
    }


    @Override
    public void showUnSubscribeGuestNewsletterPopup(UserDataManagerDelegate.UserNewsletterDelegate delegate) {
        NewsletterUnsubscribePopup unsubscribePopup = new NewsletterUnsubscribePopup(getParentActivity(), null, delegate);
        unsubscribePopup.show();
    }

    @Override
    public void updateUserContents(boolean profileLoadingIsSuccess, User user) {
        // A successful profile load means signed-in mode, so the switch shows and the guest
        // selector hides; a failed load shows the guest selector instead.
        mNewsletterSwitch.setVisibility(profileLoadingIsSuccess ? View.VISIBLE : View.GONE);
        mNewsletterSelectorInGuestMode.setVisibility(profileLoadingIsSuccess ? View.GONE : View.VISIBLE);

        if (profileLoadingIsSuccess) {
            // Worked case: the switch is off and user.newsletter is true. The states differ, so
            // the flag is cleared and the setChecked(true) below is absorbed by the listener
            // rather than taken as a subscribe request. When the states match, the flag stays true
            // because no change will reset it.
            if (user != null && mNewsletterSwitch.isChecked() != user.newsletter) {
                needToShowPopUp = false;
            }

            // A null user leaves the switch off and the push group rows untouched.
            if (user != null && user.newsletter) {
                mNewsletterSwitch.setChecked(true);
            } else {
                mNewsletterSwitch.setChecked(false);
            }

            if (user != null) {
                addPushGroups(user.pushGroups);
            }
        }
    }

    @Override
    public void showErrorMessage(int type, String errorMessage) {
        // Newsletter messages go through Html.fromHtml so any markup in them is rendered. Push
        // group messages are shown as plain text. Any other type shows nothing.
        switch (type) {
            case SETTINGS_ERROR_TYPE.NEWSLETTER_ERROR:
                Toast.makeText(getContext(), Html.fromHtml(errorMessage), Toast.LENGTH_SHORT).show();
            break;

            case SETTINGS_ERROR_TYPE.PUSH_GROUP_ERROR:
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
            break;
        }
    }

    private void addPushGroups(List<User.PushGroup> pushGroups) {
        // A null list keeps the rows already shown. Otherwise the block is cleared first, so each
        // profile reload rebuilds the rows rather than adding duplicates.
        if (pushGroups == null) {
            return;
        }
        mPushNotificationSwitch.clearBlock();

        for (final User.PushGroup pushGroup : pushGroups) {
            SettingsSwitchView pushGroupSwitchView = new SettingsSwitchView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );

            // setMargins takes left, top, right, bottom, so only the right side gets the sub-item
            // margin.
            layoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.switch_sub_item_margin), 0);
            pushGroupSwitchView.setLayoutParams(layoutParams);
            pushGroupSwitchView.setTitle(pushGroup.name);
            // The initial state is set before the listener is attached, so it is not saved back.
            pushGroupSwitchView.setChecked(pushGroup.isChecked);

            pushGroupSwitchView.setOnChekcedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mPresenter == null) return;
                    // The PushGroup object from the profile list is updated in place before the
                    // save, so it carries the new state to the presenter.
                    pushGroup.isChecked = isChecked;
                    mPresenter.savePushGroupState(pushGroup);
                }
            });
            mPushNotificationSwitch.addView(pushGroupSwitchView);
        }
    }
}
