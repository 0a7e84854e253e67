/*
 * Hosts an ExoPlayer video surface, subtitles, a shutter and a controller container, and moves
 * them between three display modes: full screen, mid screen, and a mini window pinned to the
 * bottom-end corner that can be dragged. The constructor reads XML attributes, inflates one of two
 * layouts, puts a TextureView or SurfaceView under the UI in the video frame, and enters the
 * starting mode. animatePlayer takes a gesture state and drag distance. While a drag is in
 * progress it resizes or fades the container live, and at the end it settles into a mode or calls
 * the close listener. Each mode change notifies listeners, requests an activity orientation and
 * toggles immersive system UI, and the OrientationHandler singleton reports device rotation back
 * through orientationChanged. setPlayer routes the player's video, text and event callbacks into
 * the inner PlayerEventListener, which updates the subtitles, the shutter and the frame's aspect
 * ratio.
 */
package com.teldalio.proplayer.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.teldalio.proplayer.PlayerUtil;
import com.teldalio.proplayer.R;
import com.teldalio.proplayer.gestures.PlayerGestureListener;
import com.teldalio.proplayer.gestures.PlayerScaleListener;
import com.teldalio.proplayer.logic.OrientationHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The OrientationHandler singleton calls orientationChanged; this view registers as its listener
 * in the constructor and onResume, and clears it in onPause and onDetachedFromWindow.
 */
public class PlayerFrameView extends FrameLayout implements OrientationHandler.OrientationListener {

    /**
     * Values stored in displayMode and passed to listeners; the pfv_start_screen_mode attribute is
     * read as one of these ints.
     */
    public interface DISPLAY_MODE {
        int MINISCREEN = 0;
        int MIDSCREEN = 1;
        int FULLSCREEN = 2;
    }

    /**
     * Reason codes are passed unchanged to listeners; the constructor uses OTHER and animatePlayer
     * uses SWIPE.
     */
    public interface DISPLAY_MODE_CHANGES_REASON {
        int CLICK = 0;
        int ORIENTATION = 1;
        int SWIPE = 2;
        int OTHER = 3;
    }

    /**
     * When false, enterMiniScreenMode returns at once, no touch listener is attached to the video
     * container, and the constructor always starts in full screen.
     */
    private boolean collapsible = true;
    /**
     * When true, each mode change and vertical drag repaints this view's own background as black
     * with a mode-dependent alpha.
     */
    private boolean collapseShutterVisible = true;

    /**
     * onDisplayModeHasChanged receives the new mode, the reason and the orientation the mode asks
     * for; onDisplayModeChange is called only on the single deprecated listener, on each
     * in-progress drag step.
     */
    public interface OnDisplayModeHasChangedListener {
        void onDisplayModeHasChanged(int currentMode, int changeReason, int orientation);

        void onDisplayModeChange();
    }


    public interface OnCloseListener {
        void onClose();

    }

    // gestures listeners
    private PlayerGestureListener gestureListener = new PlayerGestureListener(getContext(), this, 10, 10);
    /**
     * Built in the constructor around a PlayerScaleListener; this class only exposes it through
     * its getter and setter.
     */
    private ScaleGestureDetector scaleGestureDetector;

    // constraints
    private int miniMargin;
    /**
     * Inset of the video frame inside the mini container, also used as the border image padding in
     * mini mode.
     */
    private int miniInnerMargin;
    /**
     * Inset of the controller container in mini mode, so controls sit inside the border.
     */
    private int miniBorderWidth;

    /**
     * Requested on the activity when mini mode is entered; it defaults to sensor portrait and full
     * screen defaults to sensor landscape, and setters replace both.
     */
    private int miniOrientation;
    private int fullScreenOrientation;
    /**
     * Created once in the constructor, so its type (texture or surface) is fixed for the view's
     * lifetime.
     */
    private final View videoView;
    private final View shutter;
    private final SubtitleView subtitleView;

    /**
     * Read once at construction from the default display and never updated, so all drag and size
     * math uses the display dimensions at that moment.
     */
    private int displayWidth;
    private int displayHeight;

    /**
     * Set only when attributes are present. By default the width is half the shorter display side
     * and the height is 9/16 of that; on a 1080x1920 display that gives 540 and 4860/16 = 303.
     */
    private int miniWidth;
    private int miniHeight;

    /**
     * Created on the first add; both this list and the single deprecated listener are notified on
     * every mode change.
     */
    private List<OnDisplayModeHasChangedListener> displayModeListeners;

    private OnDisplayModeHasChangedListener displayModeListener;
    private OnCloseListener closeListener;
    /**
     * Without XML attributes this stays 0 (MINISCREEN), which the constructor then enters if
     * collapsible.
     */
    private int displayMode;
    /**
     * One instance is reused across players, so setPlayer can remove the same object it added.
     */
    private final PlayerEventListener eventListener;

    /**
     * The view that holds the video surface at index 0; its margins are the inner inset in mini
     * mode.
     */
    private final FrameLayout videoFrame;
    private FrameLayout controllerContainer;
    /**
     * Outer container whose size, margins and gravity define the mini window; it receives the
     * swipe touch listener.
     */
    private FrameLayout videoFrameContainer;
    private ImageView borderImage;

    private SimpleExoPlayer player;

    public PlayerFrameView(Context context) {
        this(context, null);
    }

    public PlayerFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters. Display metrics are read before attributes because the default mini size
     * depends on them, the layout is inflated before findViewById, and the mode is entered only
     * after all child views are found.
     */
    public PlayerFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The gestureListener field initializer ran right after super(), so getContext() was
        // already valid; swiping starts enabled.
        this.gestureListener.setDisableSwipe(false);
        scaleGestureDetector = new ScaleGestureDetector(getContext(), new PlayerScaleListener(this));
        // Resource default for the margin; the pfv_mini_player_margin attribute may override it
        // below.
        miniMargin = getResources().getDimensionPixelSize(R.dimen.player_mini_mode_margin);
        miniInnerMargin = getResources().getDimensionPixelSize(R.dimen.player_mini_inner_margin);
        miniBorderWidth = getResources().getDimensionPixelSize(R.dimen.player_mini_border_width);
        miniOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        fullScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;

        boolean useTextureView = false;
        boolean useScaleableParent = false;

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.PlayerFrameView, 0, 0);
            try {
                useTextureView = a.getBoolean(R.styleable.PlayerFrameView_pfv_use_texture_view, false);
                // The default uses the shorter display side so the mini width is the same in
                // either orientation.
                miniWidth = a.getDimensionPixelSize(R.styleable.PlayerFrameView_pfv_mini_player_width, Math.min(displayWidth, displayHeight) / 2);
                miniHeight = a.getDimensionPixelSize(R.styleable.PlayerFrameView_pfv_mini_player_height, (miniWidth * 9) / 16);
                miniMargin = a.getDimensionPixelSize(R.styleable.PlayerFrameView_pfv_mini_player_margin, miniMargin);
                useScaleableParent = a.getBoolean(R.styleable.PlayerFrameView_pfv_is_scalable, false);
                collapsible = a.getBoolean(R.styleable.PlayerFrameView_pfv_is_collapsible, true);
                collapseShutterVisible = a.getBoolean(R.styleable.PlayerFrameView_pfv_is_collapse_shutter_visible, true);
                displayMode = a.getInt(R.styleable.PlayerFrameView_pfv_start_screen_mode, DISPLAY_MODE.FULLSCREEN);
            } finally {
                // Releases the TypedArray even if reading an attribute throws.
                a.recycle();
            }
        }

        // Inflating with attachToRoot adds the layout through addView while controllerContainer is
        // still null, so the overrides below pass it to this FrameLayout itself.
        LayoutInflater.from(getContext()).inflate(useScaleableParent ? R.layout.player_scaleable_view : R.layout.player_surface_view, this, true);

        eventListener = new PlayerEventListener();
        videoFrameContainer = (FrameLayout) findViewById(R.id.video_frame_container);
        controllerContainer = (FrameLayout) findViewById(R.id.video_controller_containerFl);
        videoFrame = (FrameLayout) findViewById(R.id.video_frame);
        // Applies only when the inflated layout's video frame is an AspectRatioFrameLayout; FIT
        // keeps the whole video inside the frame.
        if (videoFrame instanceof AspectRatioFrameLayout) {
            ((AspectRatioFrameLayout) videoFrame).setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        }
        shutter = findViewById(R.id.shutter);
        subtitleView = (SubtitleView) findViewById(R.id.subtitles);
        // SubtitleView takes its caption style and text size from the user's system captioning
        // settings.
        subtitleView.setUserDefaultStyle();
        subtitleView.setUserDefaultTextSize();
        borderImage = (ImageView) findViewById(R.id.video_frame_borderIv);

        // A local variable with the field's name, so the final field is assigned exactly once
        // below.
        View videoView;
        if (useTextureView) {
            videoView = new TextureView(context);
        } else {
            videoView = new SurfaceView(context);
        }
        // The surface fills the video frame, so resizing the frame resizes the video.
        videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.videoView = videoView;
        // Add video view to video frame as first component (under ui)
        videoFrame.addView(this.videoView, 0);

        // Touch handling for swipes is attached only to collapsible players.
        if (collapsible) {
            videoFrameContainer.setOnTouchListener(gestureListener);
        }

        // A non-collapsible player always starts in full screen; otherwise MIDSCREEN enters mid
        // mode and any other non-full value enters mini mode.
        if (displayMode != DISPLAY_MODE.FULLSCREEN && collapsible) {
            if (displayMode == DISPLAY_MODE.MIDSCREEN) {
                enterMidScreenMode(DISPLAY_MODE_CHANGES_REASON.OTHER);
            } else { //DISPLAY_MODE_MINISCREEN
                enterMiniScreenMode(DISPLAY_MODE_CHANGES_REASON.OTHER);
            }
        } else {
            enterFullScreenMode(DISPLAY_MODE_CHANGES_REASON.OTHER);
        }

        // Outside mid screen, the view registers with the orientation handler, enables it and sets
        // itself as the listener when it is collapsible or the orientation check matches.
        if (displayMode != DISPLAY_MODE.MIDSCREEN) {
            if (getOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || collapsible) {
                OrientationHandler.getInstance(getContext()).registerOrientationListener();
                OrientationHandler.getInstance(getContext()).setEnable(true);
                OrientationHandler.getInstance(getContext()).setOnOrientationChangedListener(this);
            }
        }

    }

    // Utils


    private float computeAlpha(int dragL) {
        // Example: a 1920 px tall display gives a maximum drag of 1280 px for the fade.
        int maxDragL = (int) ((double) displayHeight / 1.5);
        // Alpha is 1 until the upward drag (negative dragL) passes miniMargin, then falls
        // linearly; dragL = -640 gives 1 - 640/1280 = 0.5, and drags past 1280 give 0.
        return -dragL > miniMargin ? 1 - (float) Math.min(Math.abs(dragL), maxDragL) / maxDragL : 1F;
    }

    /**
     * Scales only the alpha channel of the color, rounding it, and keeps the RGB components.
     */
    private int applyAlphaToColor(int color, float alpha) {
        return Color.argb(Math.round((float) Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Used for vertical drags: the mini window grows and rises as dragL becomes more negative,
     * keeping the mini aspect ratio.
     */
    private void updateDragLayout(int dragR, int dragL) {
        int width = computeMiniWidth(dragR, dragL);
        // Height follows the mini aspect ratio; width 800 with mini 540x303 gives 800*303/540 =
        // 448.
        int height = (miniHeight * width) / miniWidth;
        FrameLayout.LayoutParams paramsV = (FrameLayout.LayoutParams) videoFrameContainer.getLayoutParams();
        FrameLayout.LayoutParams paramsF = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();

        // The growing window is applied only while its bottom offset plus height still fits below
        // the status bar.
        if (Math.abs(dragL) + height <= displayHeight - getStatusBarHeight()) {
            float alpha = computeAlpha(dragL);

            paramsV.width = width;
            paramsV.height = height;
            // The right margin and inner margins shrink with alpha, so the window moves toward the
            // edges as it rises.
            paramsV.rightMargin = (int) (miniMargin * alpha);
            // A negative dragL lifts the window from the bottom; it never sits closer to the
            // bottom than miniMargin.
            paramsV.bottomMargin = Math.max(-dragL, miniMargin);
            int innerMargin = (int) (miniInnerMargin * alpha);
            paramsF.setMargins(innerMargin, innerMargin, innerMargin, innerMargin);

            if (collapseShutterVisible) {
                int color = ContextCompat.getColor(getContext(), android.R.color.black);
                // The backdrop darkens as the window rises: alpha 0.5 gives a half-opaque black.
                color = applyAlphaToColor(color, Math.max(1 - alpha, 0));
                setBackgroundColor(color);
            }
        } else if (height > miniHeight) {
            paramsV.width = Math.min(displayWidth, displayHeight);
            // Example: min(1080, 1920) = 1080 wide, giving 1080*303/540 = 606 high.
            paramsV.height = (paramsV.width * miniHeight) / miniWidth;
            paramsV.bottomMargin = displayHeight - getStatusBarHeight() - paramsV.height;
            paramsF.setMargins(0, 0, 0, 0);
            if (collapseShutterVisible) {

                int color = ContextCompat.getColor(getContext(), android.R.color.black);
                color = applyAlphaToColor(color, 1);
                setBackgroundColor(color);
            }
        }

        // The layout params were changed in place, so both views must request layout for the
        // change to show.
        videoFrame.requestLayout();
        videoFrameContainer.requestLayout();

    }


    /**
     * The listeners are told the orientation that the new mode will request, before the layout
     * change is applied.
     */
    private void notifyDisplayModeHasChanged(int currentMode, int reason, int nextOrientation) {
        if (displayModeListeners != null && !displayModeListeners.isEmpty()) {
            for (OnDisplayModeHasChangedListener listener : displayModeListeners) {
                listener.onDisplayModeHasChanged(currentMode, reason, nextOrientation);
            }
        }
        if (displayModeListener != null) {
            displayModeListener.onDisplayModeHasChanged(currentMode, reason, nextOrientation);
        }
    }


    private int computeMiniWidth(int dragR, int dragL) {
        // Width grows by dragR only once the window is lifted more than miniMargin, and is capped
        // at the shorter display side; for example, with a 540 mini width and dragR 600 the result
        // is min(1140, 1080) = 1080.
        return Math.max(-dragL, miniMargin) > miniMargin ? Math.min(miniWidth + dragR, Math.min(displayWidth, displayHeight)) : miniWidth;
    }


    /**
     * Walks the ContextWrapper chain because the view's context may wrap the activity; returns
     * null when no Activity is found.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }


    /**
     * Returns a Configuration orientation value (portrait or landscape), or 0 when there is no
     * activity.
     */
    private int getOrientation() {
        Activity activity = getActivity();
        return activity != null ? activity.getResources().getConfiguration().orientation : 0;
    }

    /**
     * Looks up the framework's status bar height dimension by name; it is 0 if the resource is
     * absent.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Does nothing when the view is not hosted in an Activity.
     */
    private void setOrientation(int orientation) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /**
     * Duplicates are not checked, so adding the same listener twice means it is notified twice.
     */
    public void addOnDisplayModeHasChangedListener(OnDisplayModeHasChangedListener listener) {
        if (displayModeListeners == null) {
            displayModeListeners = new ArrayList<>();
        }
        this.displayModeListeners.add(listener);
    }

    /**
     * Once controllerContainer exists, every child added to this view, including children declared
     * inside it in XML, goes into the controller container above the video; before that, children
     * go to this layout.
     */
    @Override
    public void addView(View child) {
        if (controllerContainer == null) {
            super.addView(child);
        } else {
            controllerContainer.addView(child);
        }
    }

    @Override
    public void addView(View child, int index) {
        if (controllerContainer == null) {
            super.addView(child, index);
        } else {
            controllerContainer.addView(child, index);
        }
    }

    @Override
    public void addView(View child, int width, int height) {
        if (controllerContainer == null) {
            super.addView(child, width, height);
        } else {
            controllerContainer.addView(child, width, height);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (controllerContainer == null) {
            super.addView(child, index, params);
        } else {
            controllerContainer.addView(child, index, params);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (controllerContainer == null) {
            super.addView(child, params);
        } else {
            controllerContainer.addView(child, params);
        }
    }

    /**
     * minSize is the shorter display side; the width and height percentages are the same value.
     * Example: minSize 1080 and drag -500 give 46 percent, dragH 1080*46/100 = 496 and alpha 1 -
     * 500/1080 ≈ 0.54.
     */
    public void animatePlayer(int gestureState, int dragVertical, PlayerUtil.SWIPE_MODE swipeMode) {
        int minSize = Math.min(displayWidth, displayHeight);
        int percentWidth = Math.abs(dragVertical) * 100 / minSize;
        int percentHeight = Math.abs(dragVertical) * 100 / minSize;
        float alpha = 1 - (float) Math.abs(dragVertical) / minSize;
        int dragH = (minSize * percentHeight) / 100;
        // Per the comments below, state 1 is a finished gesture and state 2 is one in progress;
        // any other value does nothing.
        switch (gestureState) {
            // gesture finished
            case 1:
                // The video was hidden during a horizontal fade, so it is shown again whatever the
                // outcome.
                videoView.setVisibility(View.VISIBLE);
                if (swipeMode == PlayerUtil.SWIPE_MODE.X) {
                    // A horizontal swipe past 40 percent closes the player only if a close
                    // listener is set; otherwise the player returns to mini mode at full opacity.
                    if (percentWidth > 40 && closeListener != null) {
                        closeListener.onClose();
                    } else {
                        enterMiniScreenMode(DISPLAY_MODE_CHANGES_REASON.SWIPE);
                        videoFrameContainer.setAlpha(1F);
                    }
                } else {
                    // The percentage uses the absolute drag, so a vertical swipe over 40 percent
                    // in either direction goes full screen.
                    if (percentHeight > 40) {
                        enterFullScreenMode(DISPLAY_MODE_CHANGES_REASON.SWIPE);
                    } else {
                        enterMiniScreenMode(DISPLAY_MODE_CHANGES_REASON.SWIPE);
                    }
                }
                break;
            // gesture in progress
            case 2:
                if (swipeMode == PlayerUtil.SWIPE_MODE.X) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoFrameContainer.getLayoutParams();
                    // A negative drag increases the right margin and slides the window toward the
                    // start edge; it never goes below miniMargin.
                    params.rightMargin = Math.max(-dragVertical + miniMargin, miniMargin);
                    // Beyond at least 20 px of margin, the video surface is hidden and the
                    // container fades with alpha.
                    if (params.rightMargin > Math.max(20, miniMargin)) {
                        videoView.setVisibility(View.INVISIBLE);
                        videoFrameContainer.setAlpha(alpha);
                    } else {
                        videoFrameContainer.setAlpha(1F);
                        videoView.setVisibility(View.VISIBLE);
                    }
                    if (displayModeListener != null) {
                        displayModeListener.onDisplayModeChange();
                    }
                    videoFrameContainer.requestLayout();
                } else {
                    videoView.setVisibility(View.VISIBLE);
                    if (displayModeListener != null) {
                        displayModeListener.onDisplayModeChange();
                    }
                    // dragH is the drag rounded down to a whole percent of minSize and is used as
                    // the width growth.
                    updateDragLayout(dragH, dragVertical);
                }
                break;
        }
    }

    /**
     * Listeners are notified first, then immersive UI and the orientation request are applied, and
     * then all three layers are made to fill this view with zero margins.
     */
    public void enterFullScreenMode(int reason) {
        displayMode = DISPLAY_MODE.FULLSCREEN;
        notifyDisplayModeHasChanged(displayMode, reason, fullScreenOrientation);
        setupFullScreenViewport(true);
        setOrientation(fullScreenOrientation);
        FrameLayout.LayoutParams paramsV = (FrameLayout.LayoutParams) videoFrameContainer.getLayoutParams();
        paramsV.width = LayoutParams.MATCH_PARENT;
        paramsV.height = LayoutParams.MATCH_PARENT;
        paramsV.setMargins(0, 0, 0, 0);

        FrameLayout.LayoutParams paramsF = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
        paramsF.setMargins(0, 0, 0, 0);
        paramsF.width = paramsV.width;
        paramsF.height = paramsV.height;

        FrameLayout.LayoutParams paramsC = (FrameLayout.LayoutParams) controllerContainer.getLayoutParams();
        paramsC.setMargins(0, 0, 0, 0);
        paramsC.width = paramsV.width;
        paramsC.height = paramsV.height;

        // Full screen uses an opaque black backdrop.
        if (collapseShutterVisible) {
            int color = ContextCompat.getColor(getContext(), android.R.color.black);
            color = applyAlphaToColor(color, 1);
            setBackgroundColor(color);
        }

        controllerContainer.requestLayout();
        videoFrame.requestLayout();
        videoFrameContainer.requestLayout();

        borderImage.setPadding(0, 0, 0, 0);
        borderImage.requestLayout();
    }

    /**
     * Same layout as full screen, but it leaves system bars visible and reports SENSOR orientation
     * to listeners without calling setOrientation.
     */
    public void enterMidScreenMode(int reason) {
        displayMode = DISPLAY_MODE.MIDSCREEN;
        notifyDisplayModeHasChanged(displayMode, reason, ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setupFullScreenViewport(false);

        FrameLayout.LayoutParams paramsV = (FrameLayout.LayoutParams) videoFrameContainer.getLayoutParams();
        paramsV.width = LayoutParams.MATCH_PARENT;
        paramsV.height = LayoutParams.MATCH_PARENT;
        paramsV.setMargins(0, 0, 0, 0);

        FrameLayout.LayoutParams paramsF = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
        paramsF.setMargins(0, 0, 0, 0);
        paramsF.width = paramsV.width;
        paramsF.height = paramsV.height;

        FrameLayout.LayoutParams paramsC = (FrameLayout.LayoutParams) controllerContainer.getLayoutParams();
        paramsC.setMargins(0, 0, 0, 0);
        paramsC.width = paramsV.width;
        paramsC.height = paramsV.height;

        if (collapseShutterVisible) {
            int color = ContextCompat.getColor(getContext(), android.R.color.black);
            color = applyAlphaToColor(color, 1);
            setBackgroundColor(color);
        }

        controllerContainer.requestLayout();
        videoFrame.requestLayout();
        videoFrameContainer.requestLayout();

        borderImage.setPadding(0, 0, 0, 0);
        borderImage.requestLayout();
    }


    public void enterMiniScreenMode(int reason) {
        // Non-collapsible players never leave their current mode through this method.
        if (!collapsible) return;

        displayMode = DISPLAY_MODE.MINISCREEN;
        notifyDisplayModeHasChanged(displayMode, reason, miniOrientation);
        setupFullScreenViewport(false);
        setOrientation(miniOrientation);

        FrameLayout.LayoutParams paramsV = (FrameLayout.LayoutParams) videoFrameContainer.getLayoutParams();
        paramsV.width = miniWidth;
        paramsV.height = miniHeight;
        paramsV.setMargins(0, 0, miniMargin, miniMargin);
        // Pins the window to the bottom-end corner, with margins only on the end and bottom sides.
        paramsV.gravity = Gravity.END | Gravity.BOTTOM;

        FrameLayout.LayoutParams paramsF = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
        paramsF.setMargins(miniInnerMargin, miniInnerMargin, miniInnerMargin, miniInnerMargin);

        FrameLayout.LayoutParams paramsC = (FrameLayout.LayoutParams) controllerContainer.getLayoutParams();
        paramsC.setMargins(miniBorderWidth, miniBorderWidth, miniBorderWidth, miniBorderWidth);

        if (collapseShutterVisible) {
            int color = ContextCompat.getColor(getContext(), android.R.color.black);
            // A fully transparent backdrop, so the content behind the mini window stays visible.
            color = applyAlphaToColor(color, 0);
            setBackgroundColor(color);
        }

        // The border image padding matches the video inset, so the border frames the video.
        borderImage.setPadding(miniInnerMargin, miniInnerMargin, miniInnerMargin, miniInnerMargin);
        borderImage.requestLayout();

        controllerContainer.requestLayout();
        videoFrame.requestLayout();
        videoFrameContainer.requestLayout();
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public PlayerGestureListener getGeneralGestureListener() {
        return gestureListener;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public ScaleGestureDetector getScaleGestureListener() {
        return scaleGestureDetector;
    }

    /**
     * Keeps the screen on while the player is attached to a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getActivity() != null) {
            if (getActivity().getWindow() != null) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Restores the system bars, drops the keep-screen-on flag and disconnects from the orientation
     * handler before detaching.
     */
    @Override
    protected void onDetachedFromWindow() {
        setupFullScreenViewport(false);
        if (getActivity() != null) {
            if (getActivity().getWindow() != null) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        OrientationHandler.getInstance(getContext()).setEnable(false);
        OrientationHandler.getInstance(getContext()).setOnOrientationChangedListener(null);
        super.onDetachedFromWindow();
    }

    /**
     * Orientation tracking stops only while the configuration is portrait.
     */
    public void onPause() {
        if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            OrientationHandler.getInstance(getContext()).setEnable(false);
            OrientationHandler.getInstance(getContext()).setOnOrientationChangedListener(null);
        }
    }

    public void onResume() {
        // Full screen re-applies immersive flags on resume.
        if (getDisplayMode() == DISPLAY_MODE.FULLSCREEN) {
            setupFullScreenViewport(true);
        }
        if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            OrientationHandler.getInstance(getContext()).setEnable(true);
            OrientationHandler.getInstance(getContext()).setOnOrientationChangedListener(this);
        }
    }


    @Override
    public void orientationChanged(boolean isLandscape) {
        // getOrientation returns a Configuration value, so the SCREEN_ORIENTATION_PORTRAIT check
        // (value 1) matches a portrait configuration. The device turning to landscape then
        // switches to full screen, unless the view is in mid mode.
        if (displayMode != DISPLAY_MODE.MIDSCREEN && isLandscape
                && (getOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
            enterFullScreenMode(DISPLAY_MODE_CHANGES_REASON.ORIENTATION);
        }
    }

    /**
     * Replaces the list with an empty one; the deprecated single listener stays set.
     */
    public void removeAllOnDisplayModeHasChangedListener() {
        this.displayModeListeners = new ArrayList<>();
    }

    public void removeOnDisplayModeHasChangedListener(OnDisplayModeHasChangedListener listener) {
        if (displayModeListeners != null) {
            this.displayModeListeners.remove(listener);
        }
    }

    public void setFullScreenModeOrientation(int orientation) {
        this.fullScreenOrientation = orientation;
    }

    /**
     * Replaces only the object returned by getGeneralGestureListener and used by setSwipeEnabled;
     * the touch listener attached in the constructor is unchanged.
     */
    public void setGeneralGestureListener(PlayerGestureListener generalGesturesListener) {
        this.gestureListener = generalGesturesListener;
    }

    public void setMiniModeOrientation(int orientation) {
        this.miniOrientation = orientation;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * This single listener is notified with the list, and it alone also receives
     * onDisplayModeChange during drags.
     */
    @Deprecated
    public void setOnDisplayModeHasChangedListener(OnDisplayModeHasChangedListener listener) {
        this.displayModeListener = listener;
    }

    /**
     * Setting the same player again is a no-op. The previous player has all outputs detached
     * before the new one is wired to the existing video view and the shared eventListener.
     */
    public void setPlayer(SimpleExoPlayer player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.setTextOutput(null);
            this.player.setVideoListener(null);
            this.player.removeListener(eventListener);
            this.player.setVideoSurface(null);
        }
        this.player = player;

        if (player != null) {
            if (videoView instanceof TextureView) {
                player.setVideoTextureView((TextureView) videoView);
            } else if (videoView instanceof SurfaceView) {
                ((SurfaceView) videoView).getHolder().setFixedSize(100, 100);
                player.setVideoSurfaceView((SurfaceView) videoView);
            }
            player.setVideoListener(eventListener);
            player.addListener(eventListener);
            player.setTextOutput(eventListener);
        } else {
            // With no player, the shutter covers the video frame.
            shutter.setVisibility(VISIBLE);
        }
    }

    public void setScaleGestureListener(ScaleGestureDetector scaleGestureListener) {
        this.scaleGestureDetector = scaleGestureListener;
    }


    public void setShutterVisibility(boolean isVisible) {
        shutter.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * This method allows to enable or disable internal swipe gestures.
     *
     * @param isEnabled : allow swipe or not
     */
    public void setSwipeEnabled(boolean isEnabled) {
        // Guarded because setGeneralGestureListener can store null.
        if (gestureListener != null) {
            gestureListener.setDisableSwipe(!isEnabled);
        }
    }

    @SuppressLint("InlinedApi")
    public void setupFullScreenViewport(boolean isFullScreen) {
        Activity activity = getActivity();
        if (activity != null) {
            // Full screen combines layout-stable, fullscreen and hide-navigation flags with sticky
            // immersion; otherwise SYSTEM_UI_FLAG_VISIBLE clears all of them.
            activity.getWindow().getDecorView().setSystemUiVisibility(isFullScreen ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * One object serves as the player's event listener, video size listener and text output, so a
     * single instance can be detached from each in setPlayer.
     */
    private final class PlayerEventListener implements ExoPlayer.EventListener, SimpleExoPlayer.VideoListener, TextRenderer.Output {

        @Override
        public void onCues(List<Cue> cues) {
            // Forwards subtitle cues from the text renderer to the on-screen SubtitleView.
            subtitleView.onCues(cues);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            // Do nothing.
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            // Do nothing.
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // A playback error brings the shutter back over the video.
            shutter.setVisibility(VISIBLE);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Do nothing.
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // Do nothing.
        }

        @Override
        public void onRenderedFirstFrame() {
            // The shutter is hidden only once a frame has actually rendered.
            shutter.setVisibility(GONE);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            // Do nothing.
        }

        @Override
        public void onSeekProcessed() {
            // Do nothing.
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            // Do nothing.
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            // Do nothing.
        }

        @Override
        public void onTracksChanged(TrackGroupArray tracks, TrackSelectionArray selections) {
            // Do nothing.
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            if (videoFrame instanceof AspectRatioFrameLayout) {
                // The aspect ratio accounts for non-square pixels: 1920x1080 with ratio 1 gives
                // about 1.78, and a height of 0 falls back to 1.
                float aspectRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
                ((AspectRatioFrameLayout) videoFrame).setAspectRatio(aspectRatio);
            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
                // Without an aspect-ratio frame, the height is scaled to this view's measured
                // width: with a measured width of 1080 and a 1920x1080 video, it is 1080*1080/1920
                // = 607.
                params.height = (int) ((double) height * ((double) getMeasuredWidth() / (double) width));
                videoFrame.requestLayout();
            }
        }
    }
}
