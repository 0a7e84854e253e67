/*
 * Connects MiniPlayerView's three view fields to children of a source view by resource id and
 * clears them on unbind. The single-argument constructor uses the target as its own source,
 * matching a view that inflated its layout into itself.
 */
package com.garrano.si.ui.fragments.player.mini;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;
import com.garrano.si.ui.customviews.PlayerLoaderAndMessageView;
import com.garrano.si.ui.fragments.player.mini.controller.MiniPlayerBottomControllerView;
import com.teldalio.proplayer.view.PlayerFrameView;

public class MiniPlayerView_ViewBinding implements Unbinder {
  private MiniPlayerView target;

  @UiThread
  public MiniPlayerView_ViewBinding(MiniPlayerView target) {
    this(target, target);
  }

  @UiThread
  public MiniPlayerView_ViewBinding(MiniPlayerView target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type.
    target.playerFrameView = Utils.findRequiredViewAsType(source, R.id.mini_player_frame, "field 'playerFrameView'", PlayerFrameView.class);
    target.bottomController = Utils.findRequiredViewAsType(source, R.id.mini_player_controllers, "field 'bottomController'", MiniPlayerBottomControllerView.class);
    target.loaderAndMessageView = Utils.findRequiredViewAsType(source, R.id.player_loader_message, "field 'loaderAndMessageView'", PlayerLoaderAndMessageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MiniPlayerView target = this.target;
    // A second unbind throws, because the target reference is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerFrameView = null;
    target.bottomController = null;
    target.loaderAndMessageView = null;
  }
}
