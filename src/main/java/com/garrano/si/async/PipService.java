/*
 * Runs a floating mini player in an overlay window, outside the app's activities. Each start
 * command either carries a media reference and offset, which builds the overlay view anew, or a
 * flag that hands the current media back to the in-app mini player. The overlay can be dragged,
 * can return to the main activity with the playback offset, or can be closed; each of these paths
 * stops the service, and onDestroy removes the view and gives up audio focus. Losing audio focus
 * stops playback and saves the position, so a later gain resumes from it. Creating the service
 * finishes the activity task that is showing.
 */
package com.garrano.si.async;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.mytv.telenor.R;
import com.garrano.si.CurrentActivityHolder;
import com.garrano.si.OTTApplication;
import com.garrano.si.bo.player.TnMediaReference;
import com.garrano.si.data.BaseContent;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.fragments.player.mini.MiniPlayerView;

public class PipService extends Service implements AudioManager.OnAudioFocusChangeListener {


    /**
     * Extra key for the parcelable TnMediaReference to play.
     */
    public static final String PARAM_CURRENT_MEDIA = "PARAM_CURRENT_MEDIA";
    /**
     * Boolean extra; when true, the media extras are ignored.
     */
    public static final String PARAM_START_IN_APP_MINI = "PARAM_START_IN_APP_MINI";

    private WindowManager mWindowManager;
    private MiniPlayerView mMiniPlayerView;
    /**
     * Last media given to the overlay; kept across start commands and read by the back-to-app
     * handler and by startAppMiniPlayer.
     */
    private TnMediaReference currentMedia;
    /**
     * Start position handed to the player; always 0 for live media.
     */
    private long currentPosition = 0;
    /**
     * Guards writes to the resume flag.
     */
    private final Object mFocusLock = new Object();
    /**
     * Set on focus loss and cleared on the next gain, so only a gain that follows a loss restarts
     * playback.
     */
    private boolean mResumeOnAudioFocusGain = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Fetched on every start command so the add and remove calls below have it.
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // The intent can be null when the system restarts the service; nothing changes until the
        // next start command.
        if (intent != null) {

            handleIntent(intent.getExtras());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleIntent(Bundle extras) {
        if (extras != null) {

            if (extras.getBoolean(PARAM_START_IN_APP_MINI, false)) {
                startAppMiniPlayer();
            } else {

                currentMedia = extras.getParcelable(PARAM_CURRENT_MEDIA);
                if (currentMedia != null) {
                    // Live streams always start at 0; VOD reads "OFFSET", defaulting to 0. Without
                    // media in the extras, the previous position is kept.
                    currentPosition = currentMedia.isLive ? 0 : extras.getLong("OFFSET", 0);
                }
                startPipMiniPlayer(currentMedia, currentPosition);
            }
        }
    }

    private void startPipMiniPlayer(TnMediaReference mediaReference, long startPosition) {
        // Only one overlay exists; an existing view is removed first, so a second start replaces
        // the player instead of stacking windows.
        if (mMiniPlayerView != null) {
            mWindowManager.removeView(mMiniPlayerView);
            mMiniPlayerView = null;
        }
        // Focus is requested before the player view is built.
        requestAudioFocus();
        mMiniPlayerView = new MiniPlayerView(getApplicationContext());
        WindowManager.LayoutParams params = createLayoutParams();
        // The drag listener shares this params object with the window, so moving the overlay edits
        // these same params.
        mMiniPlayerView.getRootView().setOnTouchListener(handleOnTouch(params));
        mMiniPlayerView.setMediaReference(mediaReference);
        mMiniPlayerView.setBackToAppButtonPressedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseContent.Action action;
                // The action is rebuilt from currentMedia as a live or VOD play action.
                if (currentMedia.isLive) {
                    action = BaseContent.Action.createLivePlayAction(currentMedia.getMediaReferencePid());
                } else {
                    action = BaseContent.Action.createVodPlayAction(currentMedia.getMediaReferencePid());
                }

                // Only VOD carries an offset; the long is cast to int.
                if (!currentMedia.isLive) {
                    action.params.playbackOffset = (int) mMiniPlayerView.getPlaybackOffset();
                }

                // The action is parked on the application for MainContentActivity to run once it
                // starts; NEW_TASK is required to start an activity from a service context.
                // stopSelf then leads to onDestroy, which removes the overlay.
                OTTApplication.getInstance().setExecutableAction(action);
                Intent intent = new Intent(getApplicationContext(), MainContentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
                stopSelf();
            }
        });

        mMiniPlayerView.setCloseButtonPressedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopSelf();
            }
        });

        // The start position is set before the view is added to the window.
        mMiniPlayerView.setStartPosition(startPosition);
        mWindowManager.addView(mMiniPlayerView, params);
    }

    private void startAppMiniPlayer() {
        // Does nothing unless an earlier start command set the media and the tracked activity is a
        // MainContentActivity; otherwise the overlay stays up.
        if (currentMedia != null) {
            if (CurrentActivityHolder.getInstance().activity instanceof MainContentActivity) {
                BaseContent.Action action;
                if (currentMedia.isLive) {
                    action = BaseContent.Action.createLivePlayAction(currentMedia.getMediaReferencePid());
                } else {
                    action = BaseContent.Action.createVodPlayAction(currentMedia.getMediaReferencePid());
                }
                // Not full screen, so the activity plays the media in its own mini player.
                action.params.isFullScreen = false;

                if (!currentMedia.isLive) {
                    action.params.playbackOffset = (int) mMiniPlayerView.getPlaybackOffset();
                }
                MainContentActivity activity = (MainContentActivity)
                        CurrentActivityHolder.getInstance().activity;
                activity.executeAction(action);
                stopSelf();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // stop alive activity
        if (CurrentActivityHolder.getInstance().activity != null
                && !CurrentActivityHolder.getInstance().activity.isFinishing()) {
            // finishAffinity finishes this activity and those below it in the task with the same
            // affinity.
            CurrentActivityHolder.getInstance().activity.finishAffinity();
        }
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Returns null when the window service is unavailable.
        if (windowManager == null) {
            return null;
        }
        windowManager.getDefaultDisplay().getMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        int padding = getResources().getDimensionPixelSize(R.dimen.mini_player_padding);

        // Half the shorter screen side at 16:9; for a 1080x1920 screen the width is 540 and the
        // height 540*9/16 = 303 after integer division, and padding is then added on each side.
        int width = Math.min(screenWidth, screenHeight) / 2;
        int height = (width * 9) / 16;

        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older
        // releases use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE lets key input go to the windows behind the overlay.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                width + (2 * padding),
                height + (2 * padding),
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // With top-start gravity, x and y are offsets from the top-left corner; the window starts
        // 100 px down.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        params.y = 100;

        return params;
    }

    private void requestAudioFocus() {
        // Below Lollipop no focus is requested, so no focus callbacks arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // With delayed gain accepted, focus may be granted later and arrive as
                // AUDIOFOCUS_GAIN in onAudioFocusChange.
                AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(attributes)
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(this)
                        .build();
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.requestAudioFocus(focusRequest);
                }
            } else {
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }
            }
        }
    }

    /**
     * Down records the window and finger positions; each move sets the window to its start plus
     * the finger's travel. Example: window at (0,100), finger down at raw (50,200) and moved to
     * (80,260) puts the window at (30,160). Returning true on down keeps the rest of the gesture
     * coming here.
     */
    private View.OnTouchListener handleOnTouch(final WindowManager.LayoutParams params) {
        return new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        if (mMiniPlayerView != null) {
                            // A touch also brings up the player controls.
                            mMiniPlayerView.showController();
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                        mWindowManager.updateViewLayout(mMiniPlayerView, params);
                        return true;
                }
                return false;

            }
        };
    }

    @Override
    public void onDestroy() {
        if (mMiniPlayerView != null) {
            // Removed synchronously so the window does not outlive the service.
            mWindowManager.removeViewImmediate(mMiniPlayerView);
        }
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager != null) {
            // Releases focus registered with this listener.
            audioManager.abandonAudioFocus(this);
        }
        super.onDestroy();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (mResumeOnAudioFocusGain) {
                    synchronized (mFocusLock) {
                        mResumeOnAudioFocusGain = false;
                    }
                    if (mMiniPlayerView != null) {
                        // Playback restarts at the position saved when focus was lost.
                        mMiniPlayerView.setStartPosition(currentPosition);
                        mMiniPlayerView.startPlay();
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            // Permanent and transient loss are handled alike; AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
            // is not listed, so playback continues through it.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                synchronized (mFocusLock) {
                    mResumeOnAudioFocusGain = true;
                }
                if (mMiniPlayerView != null) {
                    // Live media resumes at 0; VOD saves the current offset.
                    currentPosition = currentMedia != null && currentMedia.isLive ? 0 : mMiniPlayerView.getPlaybackOffset();
                    mMiniPlayerView.stop();
                }
                break;
        }
    }
}
