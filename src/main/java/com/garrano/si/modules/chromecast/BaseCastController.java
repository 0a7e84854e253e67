/*
 * Subclasses supply the views through the abstract methods, and this base drives them. showMedia
 * fills the title, subtitle, description, stream type and image from a media Bundle, and
 * setPlaybackStatus switches between the loader and the play/pause button. A handler task pushes
 * the stream position to the seekbar once a second. The session listener and status callback are
 * attached in onResume and removed in onPause, so updates flow only while the screen is in front.
 * mSelectedMedia, set by showMedia, is the media that play/pause and the getters act on, so a
 * subclass calls initCastController before any of these are used.
 */
package com.garrano.si.modules.chromecast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.mytv.telenor.R;

/**
 * Expanded cast controller. It shows the media handed over in the launching intent, follows the
 * receiver's player state and position while in front, and closes when the cast session ends.
 * While it is open, the local broadcast "CHANGE_SOURCE_EVENT" (extra "media") loads other media on
 * the receiver.
 */
public abstract class BaseCastController extends AppCompatActivity {

    private static final String CHANGE_SOURCE_EVENT = "CHANGE_SOURCE_EVENT";
    /**
     * Gap between seekbar refreshes: 1000 ms, so one update per second.
     */
    private static final long TRICKPLAY_PERIOD_MS = 1000;

    /**
     * One of the MediaStatus.PLAYER_STATE_* values.
     */
    protected int mPlaybackState = MediaStatus.PLAYER_STATE_IDLE;

    /**
     * Set only by showMedia; null until initCastController or a change-source broadcast has run.
     */
    private MediaInfo mSelectedMedia;
    /**
     * Built while the activity is created, on the main thread, so the timer task runs there and
     * may touch views.
     */
    private final Handler mHandler = new Handler();

    /**
     * Reposts itself after every run, so it keeps ticking until stopTrickplayTimer removes it;
     * with no session it skips the update but still reposts.
     */
    private final Runnable mTrickplayTask = new Runnable() {
        @Override
        public void run() {
            RemoteMediaClient client = getRemoteMediaClient();
            if (client != null) {
                // Both values are long milliseconds narrowed to int, which holds up to 2147483647
                // ms, nearly 25 days.
                updateSeekbar((int) client.getApproximateStreamPosition(), (int) client.getStreamDuration());
            }
            mHandler.postDelayed(this, TRICKPLAY_PERIOD_MS);
        }
    };

    private final RemoteMediaClient.Callback mStatusCallback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            RemoteMediaClient client = getRemoteMediaClient();
            if (client != null) {
                // Each status change from the receiver refreshes the buttons through
                // setPlaybackStatus.
                setPlaybackStatus(client.getPlayerState());
            }
        }
    };

    private final BroadcastReceiver mChangeSourceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle media = intent.getBundleExtra(VideoCastControllerHelper.EXTRA_MEDIA);
            // showMedia replaces mSelectedMedia before the load, so the load below sends the new
            // media.
            showMedia(media);
            RemoteMediaClient client = getRemoteMediaClient();
            if (client != null) {
                // Autoplay and start position come from the broadcast's Bundle; with no session
                // only the screen changes and nothing is loaded.
                client.load(mSelectedMedia, VideoCastControllerHelper.isAutoplay(media), VideoCastControllerHelper.getPosition(media));
            }
        }
    };

    private final SessionManagerListener<CastSession> mSessionListener = new SessionManagerListener<CastSession>() {
        @Override
        public void onSessionEnded(CastSession session, int error) {
            // Only the end of the session closes the screen; every other session event is ignored.
            closeActivity();
        }

        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
        }
    };

    /**
     * Target that Glide loads the cover image into in showMedia.
     */
    public abstract ImageView getImageView();

    public abstract void setTitle(String title);

    public abstract void setSubtitle(String subtitle);

    public abstract void setDescription(String description);

    /**
     * Receives the MediaInfo stream type read from the media Bundle.
     */
    public abstract void setStreamType(int streamType);

    /**
     * Both values are milliseconds.
     */
    public abstract void updateSeekbar(int position, int duration);

    public abstract void updateControllersStatus(boolean visible);

    public abstract void showLoading(boolean visible);

    public abstract void showPausePlay(boolean visible);

    public abstract void setPausePlayBg(int drawableResourceId);

    public abstract void closeActivity();

    public abstract void adjustControllersForLiveStream(boolean isLiveStream);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so a change-source broadcast is handled
        // for the activity's whole life, paused or not.
        LocalBroadcastManager.getInstance(this).registerReceiver(mChangeSourceReceiver, new IntentFilter(CHANGE_SOURCE_EVENT));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mChangeSourceReceiver);
        super.onDestroy();
    }

    /**
     * The launching intent's extras come under "extras": "media" (see VideoCastControllerHelper)
     * and "shouldStart", which loads that media on the receiver.
     */
    protected void initCastController(Bundle bundle) {
        // Both "extras" and its media Bundle must be present; if either is missing, a
        // NullPointerException follows.
        Bundle extras = bundle.getBundle("extras");
        Bundle media = extras.getBundle(VideoCastControllerHelper.EXTRA_MEDIA);
        showMedia(media);
        if (extras.getBoolean(VideoCastControllerHelper.EXTRA_SHOULD_START)) {
            // Assumes a connected session: with none, getRemoteMediaClient returns null and this
            // call throws.
            getRemoteMediaClient().load(mSelectedMedia, true, VideoCastControllerHelper.getPosition(media));
        }
    }

    /**
     * Without a connected session there is nothing to control, so the screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RemoteMediaClient client = getRemoteMediaClient();
        if (client == null) {
            closeActivity();
            return;
        }
        // Listener and callback are attached only after the session check passes; onPause removes
        // them.
        getSessionManager().addSessionManagerListener(mSessionListener, CastSession.class);
        client.registerCallback(mStatusCallback);
        // Syncs the buttons at once instead of waiting for the next status update.
        setPlaybackStatus(client.getPlayerState());
        // Restarting rather than just posting keeps a repeated resume from running two timer
        // tasks.
        restartTrickplayTimer();
    }

    @Override
    protected void onPause() {
        // The timer stops first, so no position update reaches the views while paused.
        stopTrickplayTimer();
        getSessionManager().removeSessionManagerListener(mSessionListener, CastSession.class);
        RemoteMediaClient client = getRemoteMediaClient();
        if (client != null) {
            client.unregisterCallback(mStatusCallback);
        }
        super.onPause();
    }

    /**
     * Pauses while playing, resumes while paused, and loads the shown media again from the start
     * once the receiver is idle. Throws when no session is connected.
     */
    protected void onPlayPauseClicked(View v) {
        RemoteMediaClient client = getRemoteMediaClient();
        switch (mPlaybackState) {
            case MediaStatus.PLAYER_STATE_PLAYING:
                client.pause();
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                client.play();
                break;
            case MediaStatus.PLAYER_STATE_IDLE:
                client.load(mSelectedMedia, true, 0);
                break;
            // Any other state, such as buffering, does nothing.
            default:
                break;
        }
    }

    public void setPlaybackStatus(int state) {
        mPlaybackState = state;
        // While buffering, the loader replaces the play/pause button, and the button image and
        // controller visibility stay as they were.
        boolean buffering = state == MediaStatus.PLAYER_STATE_BUFFERING;
        showLoading(buffering);
        showPausePlay(!buffering);
        if (!buffering) {
            // Pause icon only while playing; idle, paused and every other non-buffering state show
            // play.
            setPausePlayBg(state == MediaStatus.PLAYER_STATE_PLAYING ? R.drawable.pause_small : R.drawable.play_small);
            updateControllersStatus(true);
        }
    }

    protected void restartTrickplayTimer() {
        stopTrickplayTimer();
        // post runs the task on the next loop turn, so the first update comes at once and later
        // ones each second.
        mHandler.post(mTrickplayTask);
    }

    protected void stopTrickplayTimer() {
        mHandler.removeCallbacks(mTrickplayTask);
    }

    protected MediaMetadata getSelectedMediaMeta() {
        // Throws NullPointerException before any media has been shown.
        return mSelectedMedia.getMetadata();
    }

    protected String getContentPid() {
        // Reads the content pid that VideoCastControllerHelper stores among the metadata strings.
        return getSelectedMediaMeta().getString(VideoCastControllerHelper.KEY_CONTENT_PID);
    }

    private void showMedia(Bundle media) {
        mSelectedMedia = VideoCastControllerHelper.getMediaInfo(media);
        MediaMetadata metadata = mSelectedMedia.getMetadata();
        setStreamType(mSelectedMedia.getStreamType());
        setTitle(metadata.getString(MediaMetadata.KEY_TITLE));
        setSubtitle(metadata.getString(MediaMetadata.KEY_SUBTITLE));
        setDescription(metadata.getString(VideoCastControllerHelper.KEY_DESCRIPTION));
        // Glide.with(this) ties the image load to this activity's lifecycle.
        Glide.with(this).load(metadata.getString(VideoCastControllerHelper.KEY_IMAGE_URL)).into(getImageView());
    }

    private SessionManager getSessionManager() {
        // The shared CastContext is looked up on each call rather than kept in a field.
        return CastContext.getSharedInstance(this).getSessionManager();
    }

    /**
     * Null while no session is connected.
     */
    private RemoteMediaClient getRemoteMediaClient() {
        CastSession session = getSessionManager().getCurrentCastSession();
        return session == null ? null : session.getRemoteMediaClient();
    }
}
