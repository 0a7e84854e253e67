/*
 * Binds CastControllerActivity's injected channel list view and clears it again. The one-argument
 * constructor searches the window's decor view; the other searches a given view.
 */
package com.garrano.si.ui.activities.chromecast;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;
import com.garrano.si.ui.fragments.player.base.live.view.controller.channels.ChannelListController;

public class CastControllerActivity_ViewBinding implements Unbinder {
  private CastControllerActivity target;

  @UiThread
  public CastControllerActivity_ViewBinding(CastControllerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CastControllerActivity_ViewBinding(CastControllerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if no view with this id exists or if it is not a
    // ChannelListController.
    target.mLiveChannelListView = Utils.findRequiredViewAsType(source, R.id.cast_controller_liveChannelList, "field 'mLiveChannelListView'", ChannelListController.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CastControllerActivity target = this.target;
    // Binding can be cleared only once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLiveChannelListView = null;
  }
}
