/*
 * Decides when player in-app messages appear. It listens on the event bus for new messages and for
 * playback start and stop, and keeps the playing state and the current channel pid. For each
 * message it checks that playback is on, the channel matches and the message is not already
 * pending, then opens it at once or after a delay. Opening builds a GeneralPlayerInAppMsgView and
 * hands it to the view's show. If show accepts it, the message is marked notified and persisted,
 * so it is not replayed when playback next starts.
 */
package com.garrano.si.ui.customviews.interactivelayers;

import android.os.Handler;
import android.os.Looper;

import com.google.common.base.Strings;
import com.garrano.si.OTTApplication;
import com.garrano.si.bl.PlayerInAppMsgManager;
import com.garrano.si.data.PlayerInAppMessage;
import com.garrano.si.events.EventManager;
import com.garrano.si.events.PlayerInAppMsgEvent;
import com.garrano.si.events.StartPlaying;
import com.garrano.si.events.StopPlaying;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class PlayerInAppMsgPresenter {
    /**
     * Held weakly so the presenter does not keep the container layout alive; messages are dropped
     * once the layout has been collected.
     */
    private WeakReference<IPlayerInAppMsgView> mView;
    private boolean isPlaying = false;
    private String mCurrentPid;
    private boolean isOpenMessageEnabled = true;

    /**
     * Messages waiting on a delayed open, keyed by messageId; another message with the same id is
     * ignored until the first is opened or discarded.
     */
    private Map<String, PlayerInAppMessage> handleMessageQueue = new HashMap<String, PlayerInAppMessage>();

    public PlayerInAppMsgPresenter(IPlayerInAppMsgView view) {
        this.mView = new WeakReference<IPlayerInAppMsgView>(view);
    }

    public void start() {
        EventManager.getInstance().subscribeToEventBus(this);
    }

    public void stop() {
        EventManager.getInstance().unsubscribeFromEventBus(this);
    }

    @Subscribe
    public void onEvent(PlayerInAppMsgEvent event) {
        if (event != null) {
            handleMessage(event.message);
        }
    }

    @Subscribe
    public void onEvent(StartPlaying action) {
        this.isPlaying = true;
        this.mCurrentPid = action.currentPid;
        // Replays saved messages that have not been shown each time playback starts, so messages
        // received while nothing was playing can still open.
        loadSavedInAppMessages();
    }

    @Subscribe
    public void onEvent(StopPlaying action) {
        this.isPlaying = false;
        this.mCurrentPid = null;
    }

    private void loadSavedInAppMessages() {
        List<PlayerInAppMessage> notYetNotifiedMessages = PlayerInAppMsgManager.getInstance().loadNotNotifiedMessages(OTTApplication.getInstance());
        for (PlayerInAppMessage message : notYetNotifiedMessages) {
            handleMessage(message);
        }
    }

    private void handleMessage(final PlayerInAppMessage playerInAppMessage) {

        if (mView == null || mView.get() == null || playerInAppMessage == null || !isPlaying || (!Strings.isNullOrEmpty(playerInAppMessage.selected_channel_pid) && !playerInAppMessage.selected_channel_pid.equals(mCurrentPid)) || handleMessageQueue.get(playerInAppMessage.messageId) != null) {
            return;
        }

        // Example: now 1000, start_after_playing 30, start_time 900 and expiration_time 1100 give
        // openAt 1030, inside the window, so the message opens 30 s later. With expiration_time
        // 1020 neither branch applies, and the message waits for a later replay.
        if (shouldMessageOpenAfter(playerInAppMessage.notification.start_after_playing, playerInAppMessage.notification.start_time, playerInAppMessage.notification.expiration_time)) {
            openInAppMessageWithDelay(playerInAppMessage);
        } else if (shouldOpenNow(playerInAppMessage)) {
            openInAppMessage(playerInAppMessage);
        }
    }

    private void openInAppMessageWithDelay(final PlayerInAppMessage message) {
        handleMessageQueue.put(message.messageId, message);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Playback and channel are checked again because either may have changed during
                // the delay.
                if (isPlaying && (Strings.isNullOrEmpty(message.selected_channel_pid) || message.selected_channel_pid.equals(mCurrentPid))) {
                    openInAppMessage(message);
                } else {
                    handleMessageQueue.remove(message.messageId);
                }
            }
        }, message.notification.start_after_playing * 1000L);
    }

    private void openInAppMessage(PlayerInAppMessage message) {
        IPlayerInAppMsgView view = mView.get();
        if (!isOpenMessageEnabled || view == null) {
            handleMessageQueue.remove(message.messageId);
            return;
        }

        GeneralPlayerInAppMsgView generalPlayerInAppMsgView = new GeneralPlayerInAppMsgView(view.getContext());
        // setData starts the view's own time-to-live timer before show decides whether to accept
        // the view.
        generalPlayerInAppMsgView.setData(message);

        // If show refuses, isNotified stays false, so the message is offered again on the next
        // StartPlaying.
        if (view.show(generalPlayerInAppMsgView)) {
            message.isNotified = true;
            saveOpenState(message);
        }

        // The entry is removed whether or not show accepted the view, so the same id can be
        // handled again later.
        handleMessageQueue.remove(message.messageId);
    }

    protected boolean shouldMessageOpenAfter(long openAfter, long startTime, long expireDate) {
        long openAt = getCurrentTimeInSec() + openAfter;
        return openAfter > 0 && startTime <= openAt && openAt <= expireDate;
    }

    protected boolean shouldOpenNow(PlayerInAppMessage message) {
        long timeNow = getCurrentTimeInSec();
        return message.notification.start_after_playing == 0 && message.notification.start_time <= timeNow && timeNow <= message.notification.expiration_time;
    }

    private void saveOpenState(PlayerInAppMessage message) {
        PlayerInAppMsgManager.getInstance().updateMessage(OTTApplication.getInstance(), message);
    }

    /**
     * Whole seconds since the epoch; start_time and expiration_time are compared against this
     * value.
     */
    protected long getCurrentTimeInSec() {
        return System.currentTimeMillis() / 1000;
    }

    public void setIsMessageEnabled(boolean isEnabled) {
        this.isOpenMessageEnabled = isEnabled;
    }
}
