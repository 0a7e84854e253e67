/*
 * Connects SettingsFragment's view fields to the inflated layout and later releases them. The
 * constructor looks up the view for each of the twelve fields by resource id in the source view
 * and assigns it. It gives the field name for the error raised when a view is missing or of the
 * wrong type. unbind sets each of those fields back to null so the fragment no longer holds the
 * views, and it can succeed only once per binding.
 */
package com.garrano.si.ui.fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.ui.customviews.SettingsBlockSwitchView;
import com.garrano.si.ui.customviews.SettingsOptionSelectorView;
import com.garrano.si.ui.customviews.SettingsSwitchView;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as already released.
   */
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // Each lookup uses Utils.findRequiredViewAsType, so a missing view or a view of another class
    // fails here instead of leaving a null field; the quoted text names the field in that failure.
    target.mSettingsToolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'mSettingsToolbar'", Toolbar.class);
    target.mSettingsTitleTv = Utils.findRequiredViewAsType(source, R.id.default_screen_title, "field 'mSettingsTitleTv'", TextViewCustom.class);
    target.mPushNotificationSwitch = Utils.findRequiredViewAsType(source, R.id.settings_push_switch, "field 'mPushNotificationSwitch'", SettingsBlockSwitchView.class);
    target.mNetworkNotificationSwitch = Utils.findRequiredViewAsType(source, R.id.settings_network_warning_switch, "field 'mNetworkNotificationSwitch'", SettingsSwitchView.class);
    target.mDataUsageOptimizeSwitch = Utils.findRequiredViewAsType(source, R.id.settings_network_optimize_switch, "field 'mDataUsageOptimizeSwitch'", SettingsSwitchView.class);
    target.mNewsletterSwitch = Utils.findRequiredViewAsType(source, R.id.settings_newsletter_switch, "field 'mNewsletterSwitch'", SettingsSwitchView.class);
    target.mInteractiveLayerSwitch = Utils.findRequiredViewAsType(source, R.id.settings_interactive_layer_switch, "field 'mInteractiveLayerSwitch'", SettingsSwitchView.class);
    target.mNewsletterSelectorInGuestMode = Utils.findRequiredViewAsType(source, R.id.settings_newsletter_switch_guest, "field 'mNewsletterSelectorInGuestMode'", SettingsOptionSelectorView.class);
    target.mLanguageSelector = Utils.findRequiredViewAsType(source, R.id.settings_language_selector, "field 'mLanguageSelector'", SettingsOptionSelectorView.class);
    target.mNotificationTitleTv = Utils.findRequiredViewAsType(source, R.id.settings_section_notification_title_tv, "field 'mNotificationTitleTv'", TextViewCustom.class);
    target.mDataOptimizeTitleTv = Utils.findRequiredViewAsType(source, R.id.settings_section_network_traffic_title_tv, "field 'mDataOptimizeTitleTv'", TextViewCustom.class);
    target.mVersionTitleTv = Utils.findRequiredViewAsType(source, R.id.settings_version_title_tv, "field 'mVersionTitleTv'", TextViewCustom.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind throws IllegalStateException instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the rest of the method works through the local
    // copy.
    this.target = null;

    target.mSettingsToolbar = null;
    target.mSettingsTitleTv = null;
    target.mPushNotificationSwitch = null;
    target.mNetworkNotificationSwitch = null;
    target.mDataUsageOptimizeSwitch = null;
    target.mNewsletterSwitch = null;
    target.mInteractiveLayerSwitch = null;
    target.mNewsletterSelectorInGuestMode = null;
    target.mLanguageSelector = null;
    target.mNotificationTitleTv = null;
    target.mDataOptimizeTitleTv = null;
    target.mVersionTitleTv = null;
  }
}
