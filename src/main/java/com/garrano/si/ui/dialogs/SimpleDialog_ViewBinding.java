/*
 * Resolves the two containers and the image view of SimpleDialog by id, stores them in its fields,
 * and sets them back to null on unbind. A missing id or mismatched type makes
 * findRequiredViewAsType throw with the quoted field name.
 */
package com.garrano.si.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;

public class SimpleDialog_ViewBinding implements Unbinder {
  private SimpleDialog target;

  @UiThread
  public SimpleDialog_ViewBinding(SimpleDialog target) {
    // Searches the window's decor view, which holds the content only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimpleDialog_ViewBinding(SimpleDialog target, View source) {
    this.target = target;

    target.textContainerLl = Utils.findRequiredViewAsType(source, R.id.simple_dialog_textContainerLl, "field 'textContainerLl'", LinearLayout.class);
    target.buttonContainerLl = Utils.findRequiredViewAsType(source, R.id.simple_dialog_buttonContainerLl, "field 'buttonContainerLl'", LinearLayout.class);
    target.simpleImageView = Utils.findRequiredViewAsType(source, R.id.simple_imageIv, "field 'simpleImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleDialog target = this.target;
    // Clearing target first makes a second unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textContainerLl = null;
    target.buttonContainerLl = null;
    target.simpleImageView = null;
  }
}
