/*
 * Butter Knife binding for SettingsOptionSelectorView: the constructor finds the title view and
 * both option views by id in the source view and stores them in the target's fields, and unbind
 * clears them.
 */
package com.garrano.si.ui.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;
import com.garrano.assets.customcontrols.TextViewCustom;

public class SettingsOptionSelectorView_ViewBinding implements Unbinder {
  private SettingsOptionSelectorView target;

  @UiThread
  public SettingsOptionSelectorView_ViewBinding(SettingsOptionSelectorView target) {
    // With one argument, the view itself is searched for the ids.
    this(target, target);
  }

  @UiThread
  public SettingsOptionSelectorView_ViewBinding(SettingsOptionSelectorView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or of another type; the string names the
    // field in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.settings_option_selector_title, "field 'titleTv'", TextView.class);
    target.optionTitle1Tv = Utils.findRequiredViewAsType(source, R.id.settings_option1, "field 'optionTitle1Tv'", TextViewCustom.class);
    target.optionTitle2Tv = Utils.findRequiredViewAsType(source, R.id.settings_option2, "field 'optionTitle2Tv'", TextViewCustom.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsOptionSelectorView target = this.target;
    // Unbinding is allowed once; the second call throws since the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.optionTitle1Tv = null;
    target.optionTitle2Tv = null;
  }
}
