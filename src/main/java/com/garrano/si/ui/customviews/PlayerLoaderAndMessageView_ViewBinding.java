/*
 * ButterKnife binding for PlayerLoaderAndMessageView. It looks up both @BindView fields in a
 * source view by id and type, and clears them again in unbind.
 */
package com.garrano.si.ui.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.mytv.telenor.R;

public class PlayerLoaderAndMessageView_ViewBinding implements Unbinder {
  private PlayerLoaderAndMessageView target;

  @UiThread
  public PlayerLoaderAndMessageView_ViewBinding(PlayerLoaderAndMessageView target) {
    // The view itself is the source, since its layout is inflated into it.
    this(target, target);
  }

  @UiThread
  public PlayerLoaderAndMessageView_ViewBinding(PlayerLoaderAndMessageView target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type; the description string names the
    // field in that error.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loader_progress, "field 'progressBar'", CircleProgressBar.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.loader_messageTv, "field 'messageTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerLoaderAndMessageView target = this.target;
    // Unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.messageTv = null;
  }
}
