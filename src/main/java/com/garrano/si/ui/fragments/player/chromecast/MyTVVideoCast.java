/*
 * Wraps the Cast framework for the player through one static instance, which newInstance replaces
 * for each activity and which holds the CastContext and its SessionManager. startChromeCast and
 * changeTrackOnChromeCast first run a server availability check, then pass the media reference to
 * MyTVVideoCastInterActor. The interactor fetches a stream and calls back into
 * MyTVVideoCastInterActorCallbacks, which either opens the cast controller or redirects an open
 * one through a local broadcast. registerVideoCastConsumer adds two session listeners that turn
 * session start and end into app events, and unregisterVideoCastConsumer removes them. If the
 * CastContext cannot be obtained, isCastSupported is cleared and the casting entry points return
 * early.
 */
package com.garrano.si.ui.fragments.player.chromecast;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.MediaRouteButton;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.common.base.Strings;
import com.mytv.telenor.R;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.status.BeforeRequestListener;
import com.garrano.api.status.ServerAvailabilityChecker;
import com.garrano.api.status.ServerStatus;
import com.garrano.si.CurrentActivityHolder;
import com.garrano.si.bo.player.TnMediaReference;
import com.garrano.si.events.ChangePlayerDisplayMode;
import com.garrano.si.events.ChromeCastConnectionChangeEvent;
import com.garrano.si.events.ChromeCastDeviceDetectedEvent;
import com.garrano.si.events.ClosePlayerEvent;
import com.garrano.si.events.EventManager;
import com.garrano.si.interfaces.Callback;
import com.garrano.si.modules.chromecast.VideoCastConsumerLoggingImpl;
import com.garrano.si.modules.chromecast.VideoCastControllerHelper;
import com.garrano.si.ui.activities.chromecast.CastControllerActivity;
import com.garrano.si.ui.dialogs.OverloadedDialog;
import com.garrano.si.utils.NetworkUtil;
import com.teldalio.proplayer.models.IMediaFormat;
import com.teldalio.proplayer.models.IMediaReference;
import com.teldalio.proplayer.models.PlayerState;

import java.util.Timer;

/**
 * This is the instance method for affecting video chromecasting.
 */
public class MyTVVideoCast {

    private static final String TAG = MyTVVideoCast.class.getName();
    /**
     * Holds the instance that newInstance built most recently; getInstance returns it unchanged,
     * or null if newInstance was never called.
     */
    private static MyTVVideoCast sInstance;
    private Timer mPlaybackTimer;
    private MyTVVideoCastInterActor mInterActor;
    private Activity mActivity;
    private CastContext mCastManager;
    /**
     * Becomes false only when the constructor throws; isConnected, the register/unregister pair
     * and both casting entry points return early on false.
     */
    private boolean isCastSupported = true;
    private SessionManager mCastSessionManager;
    /**
     * Emits the connection and player events; it is registered next to mVideoCastConsumer, and
     * both listen for CastSession only.
     */
    private SessionManagerListener mCastSessionManagerListener;
    private SessionManagerListener mVideoCastConsumer;
    private MediaInfo mRemoteMediaInformation;

    /**
     * The interactor is created before the CastContext is requested, so a failure in
     * getSharedInstance can leave mInterActor set while mCastManager stays null. Any exception
     * clears isCastSupported and shows the Play services error dialog; its cancel listener is
     * empty, so cancelling only closes the dialog.
     */
    private MyTVVideoCast(Activity activity) {
        this.mActivity = activity;
        try {
            mInterActor = new MyTVVideoCastInterActor(new MyTVVideoCastInterActorCallbacks());
            mCastManager = CastContext.getSharedInstance(mActivity);
            mCastSessionManager = mCastManager.getSessionManager();
            isCastSupported = true;
            init();
        } catch (Exception e) {
            e.printStackTrace();
            isCastSupported = false;
            GoogleApiAvailability.getInstance().getErrorDialog(this.mActivity,
                    1,
                    1,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    }).show();
        }
    }

    /**
     * Each call builds a new instance bound to the given activity and replaces the static
     * reference. Listeners registered through the previous instance stay registered until that
     * instance unregisters them.
     */
    public static MyTVVideoCast newInstance(Activity activity) {
        sInstance = new MyTVVideoCast(activity);
        return sInstance;
    }

    /**
     * Only logs when no instance exists yet and still returns null, so callers must handle null
     * themselves.
     */
    public static MyTVVideoCast getInstance() {
        if (null == sInstance) {
            Log.e(TAG, "You have to call newInstance first.");
        }
        return sInstance;
    }

    /**
     * Fires once for each construction. The event carries the remote configuration's chromecast
     * flag and says nothing about an actual device being found.
     */
    private void init() {
        boolean enabled = WebCMSDataManager.getInstance().getConfig().isChromecastEnabled;
        EventManager.getInstance().sendEvent(new ChromeCastDeviceDetectedEvent(enabled));
    }

    /**
     * The conditions are ordered so the && chain short-circuits. An unsupported instance, which
     * may have a null mCastManager, never reaches the session calls, and a missing manager or
     * session stops the chain before isConnected is called.
     */
    public boolean isConnected() {
        return isCastSupported && (null != mCastManager.getSessionManager())
                && (null != mCastManager.getSessionManager().getCurrentCastSession())
                && (mCastManager.getSessionManager().getCurrentCastSession().isConnected());
    }

    /**
     * The route button is set up with the application context, not the activity.
     */
    public void addMediaRouterButton(MediaRouteButton mediarouteButton) {
        CastButtonFactory.setUpMediaRouteButton(mActivity.getApplicationContext(), mediarouteButton);
    }

    /**
     * Only runs when casting is supported and enabled in the configuration. Each call creates
     * fresh listener objects and overwrites the fields, so unregister must come before any second
     * registration, because only the latest pair can be removed.
     */
    public void registerVideoCastConsumer() {
        if (!isCastSupported || !WebCMSDataManager.getInstance().getConfig().isChromecastEnabled) {
            return;
        }

        mCastSessionManagerListener = new CastSessionManagerListener();
        mCastSessionManager.addSessionManagerListener(this.mCastSessionManagerListener, CastSession.class);
        mVideoCastConsumer = new VideoCastConsumerLoggingImpl(mCastManager);
        mCastSessionManager.addSessionManagerListener(this.mVideoCastConsumer, CastSession.class);
    }

    /**
     * Uses the same guard as registration. If the configuration flag has turned off since
     * registering, the listeners are not removed.
     */
    public void unregisterVideoCastConsumer() {
        if (!isCastSupported || !WebCMSDataManager.getInstance().getConfig().isChromecastEnabled) {
            return;
        }

        mCastSessionManager.removeSessionManagerListener(this.mCastSessionManagerListener, CastSession.class);
        mCastSessionManager.removeSessionManagerListener(this.mVideoCastConsumer, CastSession.class);
    }

    /**
     * The reference is cast to TnMediaReference before anything else, so any other IMediaReference
     * type throws here. When the server is available, an empty currentProgramTitle sends the
     * request down the interactor path that first resolves the channel's current item; a non-empty
     * title loads the content directly.
     */
    public void startChromeCast(final IMediaReference reference, final int playbackOffset, final PlayerState playerState) {
        final TnMediaReference media = (TnMediaReference) reference;
        if (!isCastSupported || mInterActor == null) {
            return;
        }

        new ServerAvailabilityChecker.Build()
                .setBeforeRequestListener(new BeforeRequestListener() {
                    @Override
                    public void beforeRequest(ServerStatus serverStatus) {
                        switch (serverStatus) {
                            case AVAILABLE:
                                if (Strings.isNullOrEmpty(media.currentProgramTitle)) {
                                    mInterActor.loadPlayableContentFromEmptyMediaReference(reference, playbackOffset, playerState);
                                } else {
                                    mInterActor.loadPlayableContentFromMediaReference(reference, playbackOffset, playerState);
                                }
                                break;
                            case NOT_AVAILABLE:
                                showServerNotAvailable(reference, playbackOffset, playerState);
                                break;
                            case NO_INTERNET_CONNECTION:
                                NetworkUtil.showPopupForNoNetworkConnection(mActivity);
                                break;
                        }

                    }
                })
                .check(mActivity);
    }

    /**
     * Follows the same flow as startChromeCast but takes a TnMediaReference directly. The retry
     * button of the unavailable-server dialog still calls startChromeCast with the same arguments.
     */
    public void changeTrackOnChromeCast(final TnMediaReference reference, final int playbackOffset, final PlayerState playerState) {
        if (!isCastSupported || mInterActor == null) {
            return;
        }

        new ServerAvailabilityChecker.Build()
                .setBeforeRequestListener(new BeforeRequestListener() {
                    @Override
                    public void beforeRequest(ServerStatus serverStatus) {
                        switch (serverStatus) {
                            case AVAILABLE:
                                if (Strings.isNullOrEmpty(reference.currentProgramTitle)) {
                                    mInterActor.loadPlayableContentFromEmptyMediaReference(reference, playbackOffset, playerState);
                                } else {
                                    mInterActor.loadPlayableContentFromMediaReference(reference, playbackOffset, playerState);
                                }
                                break;
                            case NOT_AVAILABLE:
                                showServerNotAvailable(reference, playbackOffset, playerState);
                                break;
                            case NO_INTERNET_CONNECTION:
                                NetworkUtil.showPopupForNoNetworkConnection(mActivity);
                                break;
                        }

                    }
                })
                .check(mActivity);
    }

    /**
     * The dialog has no cancel button, so the only actions left are retrying, which repeats
     * startChromeCast with identical reference, offset and state, or whatever dismissal
     * OverloadedDialog itself allows.
     */
    private void showServerNotAvailable(final IMediaReference reference, final int playbackOffset, final PlayerState playerState) {
        OverloadedDialog dialog = new OverloadedDialog(mActivity);
        dialog.setCancelButtonVisible(false);
        dialog.addRetryCallback(new Callback() {
            @Override
            public void call() {
                startChromeCast(reference, playbackOffset, playerState);
            }
        });
        dialog.show();
    }

    /**
     * Disconnects from chromecast
     */
    public void disconnectFromChromeCast() {
        // Passing true to endCurrentSession also stops playback on the receiver, not just the
        // local session.
        if (this.mCastManager != null) {
            this.mCastManager.getSessionManager().endCurrentSession(true);
        }
    }

    /**
     * Does exactly the same as disconnectFromChromeCast.
     */
    public void clearCastContext() {
        if (this.mCastManager != null) {
            this.mCastManager.getSessionManager().endCurrentSession(true);
        }
    }

    public CastContext getCastManager() {
        return mCastManager;
    }

    /**
     * This getter and the three after it form a null-propagating chain: each returns null as soon
     * as the CastContext, the session manager or the current session is missing.
     */
    public SessionManager getSessionManager() {
        CastContext castContext = this.mCastManager;
        if (castContext != null) {
            return castContext.getSessionManager();
        }
        return null;
    }

    public CastSession getCurrentCastSession() {
        if (this.getSessionManager() != null) {
            return this.getSessionManager().getCurrentCastSession();
        }
        return null;
    }

    public CastDevice getCastDevice() {
        if (this.getCurrentCastSession() != null) {
            return this.getCurrentCastSession().getCastDevice();
        }
        return null;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        if (this.getCurrentCastSession() != null) {
            return this.getCurrentCastSession().getRemoteMediaClient();
        }
        return null;
    }

    /**
     * Receives the results of MyTVVideoCastInterActor and runs them against the activity this
     * instance was created with.
     */
    protected class MyTVVideoCastInterActorCallbacks {
        public void onReadyToPlayOnChromeCast(IMediaFormat mediaFormat, MyTVCastMeta meta, PlayerState playerState) {
            try {
                // When the foreground activity is already the cast controller, the new media is
                // sent as a local "CHANGE_SOURCE_EVENT" broadcast with a "media" extra, so the
                // open controller switches source instead of a second controller being started.
                if (CurrentActivityHolder.getInstance().activity instanceof CastControllerActivity) {
                    Intent intent = new Intent("CHANGE_SOURCE_EVENT");
                    intent.putExtra("media", VideoCastControllerHelper.getMediaWrapperFrom(meta));
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                } else {
                    VideoCastControllerHelper.startChromeCast(mActivity, meta);
                }
                // Keeps a paused local player paused on the receiver by pausing the remote client
                // right after handing the media over. A missing session or client throws here, and
                // like any other failure above it ends in the generic play-error toast.
                if (playerState == PlayerState.PAUSE) {
                    MyTVVideoCast.this.mCastManager.getSessionManager().getCurrentCastSession().getRemoteMediaClient().pause();
                }

            } catch (Exception e) {
                Toast.makeText(mActivity, R.string.chromecast_play_error_text, Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Shows the message as given; the interactor always passes the generic chromecast
         * play-error string.
         */
        public void onErrorByPreparingToPlayOnChromeCast(String errorMsg) {
            Toast.makeText(mActivity,
                    errorMsg, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Only start, start failure and end do real work; the other callbacks just log. A resumed
     * session therefore sends no ChromeCastConnectionChangeEvent(true).
     */
    private class CastSessionManagerListener implements SessionManagerListener<CastSession> {

        @Override
        public void onSessionStarting(CastSession castSession) {
            Log.d("", "-----------------------------------------starting-----------------------------------------");
        }

        @Override
        public void onSessionStarted(CastSession castSession, String s) {
            // On connect, the local player first leaves its display mode and closes, and only then
            // do listeners learn that the cast connection is up.
            EventManager.getInstance().sendEvent(new ChangePlayerDisplayMode(false));
            EventManager.getInstance().sendEvent(new ClosePlayerEvent());
            EventManager.getInstance().sendEvent(new ChromeCastConnectionChangeEvent(true));
        }

        @Override
        public void onSessionStartFailed(CastSession castSession, int errorCode) {
            // Cancelling and nulling the timer together lets the null check guard any later call.
            if (mPlaybackTimer != null) {
                mPlaybackTimer.cancel();
                mPlaybackTimer = null;
            }
        }

        @Override
        public void onSessionEnding(CastSession castSession) {
            Log.d(TAG, "-----------------------------------------ending-----------------------------------------");
        }

        @Override
        public void onSessionEnded(CastSession castSession, int i) {
            // Every ended session, whatever the error code, reports the cast connection as down.
            EventManager.getInstance().sendEvent(new ChromeCastConnectionChangeEvent(false));
        }

        @Override
        public void onSessionResuming(CastSession castSession, String s) {
            Log.d(TAG, "-----------------------------------------resuming-----------------------------------------");
        }

        @Override
        public void onSessionResumed(CastSession castSession, boolean b) {
            Log.d(TAG, "-----------------------------------------resumed-----------------------------------------");

        }

        @Override
        public void onSessionResumeFailed(CastSession castSession, int i) {
            Log.d(TAG, "-----------------------------------------resumedfail-----------------------------------------");

        }

        @Override
        public void onSessionSuspended(CastSession castSession, int i) {
            Log.d(TAG, "-----------------------------------------suspended-----------------------------------------");

        }
    }
}
