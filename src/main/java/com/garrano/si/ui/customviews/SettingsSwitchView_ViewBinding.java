/*
 * Butter Knife binding for SettingsSwitchView: the constructor finds the switch and title by id in
 * the source view and stores them in the target's fields, and unbind clears them.
 */
package com.garrano.si.ui.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;
import com.garrano.assets.customcontrols.TextViewCustom;

public class SettingsSwitchView_ViewBinding implements Unbinder {
  private SettingsSwitchView target;

  @UiThread
  public SettingsSwitchView_ViewBinding(SettingsSwitchView target) {
    this(target, target);
  }

  @UiThread
  public SettingsSwitchView_ViewBinding(SettingsSwitchView target, View source) {
    this.target = target;

    // Throws if either id is missing or has another view type; the string names the field in that
    // error.
    target.settingsSwitch = Utils.findRequiredViewAsType(source, R.id.settings_switch, "field 'settingsSwitch'", SwitchCompat.class);
    target.settingsTitle = Utils.findRequiredViewAsType(source, R.id.settings_title, "field 'settingsTitle'", TextViewCustom.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsSwitchView target = this.target;
    // Unbinding is allowed once; the second call throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingsSwitch = null;
    target.settingsTitle = null;
  }
}
