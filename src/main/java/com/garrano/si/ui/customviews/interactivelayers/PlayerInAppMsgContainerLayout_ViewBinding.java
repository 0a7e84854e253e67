/*
 * Binds PlayerInAppMsgContainerLayout's two container fields from a source view by id. It fails
 * with an error naming the field if either view is missing or has the wrong type. Passing only the
 * target binds against the target itself. unbind clears the target reference and both fields, and
 * throws if called a second time.
 */
package com.garrano.si.ui.customviews.interactivelayers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;

public class PlayerInAppMsgContainerLayout_ViewBinding implements Unbinder {
  private PlayerInAppMsgContainerLayout target;

  @UiThread
  public PlayerInAppMsgContainerLayout_ViewBinding(PlayerInAppMsgContainerLayout target) {
    this(target, target);
  }

  @UiThread
  public PlayerInAppMsgContainerLayout_ViewBinding(PlayerInAppMsgContainerLayout target, View source) {
    this.target = target;

    target.interactiveLayersContainer = Utils.findRequiredViewAsType(source, R.id.interactive_layer_container, "field 'interactiveLayersContainer'", FrameLayout.class);
    target.inAppMessagesContainer = Utils.findRequiredViewAsType(source, R.id.interactive_message_container, "field 'inAppMessagesContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerInAppMsgContainerLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.interactiveLayersContainer = null;
    target.inAppMessagesContainer = null;
  }
}
