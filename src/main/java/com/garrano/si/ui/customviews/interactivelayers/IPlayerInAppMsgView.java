/*
 * Contract a presenter uses to show or hide a message view and to get a context for building one.
 */
package com.garrano.si.ui.customviews.interactivelayers;

import android.content.Context;
import android.widget.FrameLayout;

public interface IPlayerInAppMsgView {
    public boolean show(FrameLayout layout);
    public void hide(FrameLayout layout);
    public Context getContext();
}
