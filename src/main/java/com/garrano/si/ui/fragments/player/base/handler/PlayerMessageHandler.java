/*
 * Hides the player panels from a queued message. A message whose what is MSG_HIDE_PLAYER_UI makes
 * the attached view hide its panels with animation. Other codes are ignored, and every message is
 * ignored once the view reference is null.
 */
package com.garrano.si.ui.fragments.player.base.handler;

import android.os.Handler;
import android.os.Message;

import com.garrano.si.ui.fragments.player.base.parent.view.IParentPlayerInterface;

public class PlayerMessageHandler extends Handler {
    public static final int MSG_HIDE_PLAYER_UI = 1;

    IParentPlayerInterface view;

    public PlayerMessageHandler(IParentPlayerInterface view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Lets messages still queued after the view reference is cleared pass without touching it.
        if (view == null) {
            return;
        }

        switch (msg.what) {
            case MSG_HIDE_PLAYER_UI:
                view.setPanelsVisibility(IParentPlayerInterface.Visibility.INVISIBLE,
                        IParentPlayerInterface.Animation.ANIMATE);
                break;
            default:
        }
    }
}
