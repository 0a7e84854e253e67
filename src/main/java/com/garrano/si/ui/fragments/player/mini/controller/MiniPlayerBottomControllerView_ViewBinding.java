/*
 * Connects the controller's two button fields to children of a source view by id and clears them
 * on unbind; the one-argument form uses the controller itself as source.
 */
package com.garrano.si.ui.fragments.player.mini.controller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;

public class MiniPlayerBottomControllerView_ViewBinding implements Unbinder {
  private MiniPlayerBottomControllerView target;

  @UiThread
  public MiniPlayerBottomControllerView_ViewBinding(MiniPlayerBottomControllerView target) {
    this(target, target);
  }

  @UiThread
  public MiniPlayerBottomControllerView_ViewBinding(MiniPlayerBottomControllerView target, View source) {
    this.target = target;

    // Throws, naming the field, if either button id is missing or is not an ImageView.
    target.backToAppButton = Utils.findRequiredViewAsType(source, R.id.bottom_controller_back_to_app, "field 'backToAppButton'", ImageView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.bottom_controller_close, "field 'closeButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MiniPlayerBottomControllerView target = this.target;
    // Guards against a double unbind; the target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backToAppButton = null;
    target.closeButton = null;
  }
}
