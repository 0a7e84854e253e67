/*
 * Butter Knife binding for SettingsBlockSwitchView: the constructor finds the four views by id in
 * the source view and stores them in the target's package-visible fields, and unbind clears those
 * fields again.
 */
package com.garrano.si.ui.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;
import com.garrano.assets.customcontrols.TextViewCustom;

public class SettingsBlockSwitchView_ViewBinding implements Unbinder {
  private SettingsBlockSwitchView target;

  @UiThread
  public SettingsBlockSwitchView_ViewBinding(SettingsBlockSwitchView target) {
    // With one argument, the target view is also the view searched for the ids.
    this(target, target);
  }

  @UiThread
  public SettingsBlockSwitchView_ViewBinding(SettingsBlockSwitchView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error.
    target.blockHolderLayout = Utils.findRequiredViewAsType(source, R.id.settings_block_holder, "field 'blockHolderLayout'", LinearLayout.class);
    target.contentContainerLl = Utils.findRequiredViewAsType(source, R.id.settings_content_container, "field 'contentContainerLl'", LinearLayout.class);
    target.mainSwitchButton = Utils.findRequiredViewAsType(source, R.id.settings_switch, "field 'mainSwitchButton'", SwitchCompat.class);
    target.mainSwitchTitle = Utils.findRequiredViewAsType(source, R.id.settings_title, "field 'mainSwitchTitle'", TextViewCustom.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsBlockSwitchView target = this.target;
    // Unbinding is allowed once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blockHolderLayout = null;
    target.contentContainerLl = null;
    target.mainSwitchButton = null;
    target.mainSwitchTitle = null;
  }
}
