package com.garrano.si.events;

import com.garrano.si.data.PlayerInAppMessage;

/**
 *
 * Event for display player in app message to user.
 */
public class PlayerInAppMsgEvent {
    /**
     * Held by reference, not copied, so later changes to the message reach receivers.
     */
    public PlayerInAppMessage message;

    public PlayerInAppMsgEvent(PlayerInAppMessage message) {
        this.message = message;
    }
}
