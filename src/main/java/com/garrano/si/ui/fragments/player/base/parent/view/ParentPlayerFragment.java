/*
 * Hosts a video player screen and acts as the view for a ParentPlayerPresenter, which holds the
 * playback logic. It inflates the layout, binds the panels and controllers, and reads the media
 * reference, playlist and logging data from the fragment arguments. Taps on the surface and the
 * bottom panel slide the top and bottom panels in or out. A PlayerMessageHandler queues a delayed
 * hide message, and each interaction cancels and requeues it, so the panels close PANELS_KEEP_TIME
 * after the last touch. A display-mode listener hides the overlays and disables touch in
 * miniscreen, and restores touch in fullscreen. Picture-in-picture on API 23+ needs the overlay
 * permission, which is requested through a settings screen whose result comes back to
 * onActivityResult.
 */
package com.garrano.si.ui.fragments.player.base.parent.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Strings;
import com.mytv.telenor.R;
import com.garrano.si.CurrentActivityHolder;
import com.garrano.si.OTTApplication;
import com.garrano.si.bo.player.LoggingInformation;
import com.garrano.si.bo.player.TnMediaReference;
import com.garrano.si.events.ChangePlayerDisplayMode;
import com.garrano.si.events.EventManager;
import com.garrano.si.interfaces.Callback;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.customviews.PlayerLoaderAndMessageView;
import com.garrano.si.ui.customviews.interactivelayers.PlayerInAppMsgContainerLayout;
import com.garrano.si.ui.dialogs.SimpleDialog;
import com.garrano.si.ui.fragments.player.base.PendingPlayMeta;
import com.garrano.si.ui.fragments.player.base.handler.AnimationHandler;
import com.garrano.si.ui.fragments.player.base.handler.PlayerMessageHandler;
import com.garrano.si.ui.fragments.player.base.live.view.controller.ScheduleDetailsController;
import com.garrano.si.ui.fragments.player.base.live.view.controller.bitrate.LivePlayerBottomBitrateChooser;
import com.garrano.si.ui.fragments.player.base.live.view.controller.channels.ChannelListController;
import com.garrano.si.ui.fragments.player.base.parent.presenter.ParentPlayerPresenter;
import com.garrano.si.ui.fragments.player.base.parent.view.panels.BottomPanel;
import com.garrano.si.ui.fragments.player.base.parent.view.panels.TopPanel;
import com.garrano.si.ui.fragments.player.chromecast.MyTVVideoCast;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.NetworkUtil;
import com.teldalio.proplayer.models.ErrorCodes;
import com.teldalio.proplayer.models.IMediaReference;
import com.teldalio.proplayer.models.PlayerState;
import com.teldalio.proplayer.models.VideoStreamQuality;
import com.teldalio.proplayer.view.BasePlayerFragment;
import com.teldalio.proplayer.view.PlayerFrameView;

import java.util.ArrayList;
import java.util.List;

public class ParentPlayerFragment<S extends IParentPlayerInterface, T extends ParentPlayerPresenter<S>> extends BasePlayerFragment<S, T>
        implements IParentPlayerInterface, PlayerFrameView.OnCloseListener, View.OnKeyListener {

    /**
     * Request code that ties the overlay-permission settings screen opened in onPipButtonPressed
     * to the check in onActivityResult; results with any other code go to the superclass.
     */
    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;

    /**
     * Milliseconds the panels stay on screen after the last interaction before MSG_HIDE_PLAYER_UI
     * is handled; 5000 gives five seconds.
     */
    public static final long PANELS_KEEP_TIME = 5000;

    /**
     * Views bound by ButterKnife in onCreateView; they are null until that bind runs.
     */
    @BindView(R.id.player_bottom_panel)     protected BottomPanel mPlayerBottomPanel;
    @BindView(R.id.player_top_panel)        protected TopPanel mPlayerTopPanel;
    @BindView(R.id.player_surface)          protected PlayerFrameView mPlayerSurface;
    @BindView(R.id.player_touch_container)  protected View mTouchContainer;
    @BindView(R.id.player_big_play_pause_iv)    protected ImageView mBigPlayPauseIv;
    @BindView(R.id.player_buffer_progressbar)       protected ProgressBar mBufferProgressBar;
    @BindView(R.id.player_loader_message)   protected PlayerLoaderAndMessageView mBufferProgressBarAndMessage;
    @BindView(R.id.player_scheduleDetailsController)    protected ScheduleDetailsController mScheduleDetailsController;
    @BindView(R.id.player_channelList_container)    protected ChannelListController mChannelListController;
    @BindView(R.id.player_bitrate_container)    protected LivePlayerBottomBitrateChooser mBitrateChooser;
    @BindView(R.id.player_playing_state_layout)     protected RelativeLayout mPlayingStateLayout;
    @BindView(R.id.player_pause_state_layout)       protected RelativeLayout mPauseLayout;
    @BindView(R.id.player_interactive_container)    PlayerInAppMsgContainerLayout interactiveContainerLayout;
    protected Bundle mBundleParams;
    protected IMediaReference mMediaReference;
    protected ArrayList<TnMediaReference> mPlaylist;
    protected LoggingInformation mLoggingInfomration;
    protected PlayerMessageHandler mPlayerHandler;
    /**
     * Records whether the panels were last animated in; setPanelsVisibility writes it and
     * onSurfaceClicked reads it to decide between showing and hiding.
     */
    protected boolean mIsPlayerUiVisible = false;
    /**
     * Lets onCreateView and onStart both call setDisplayModeChangeListener without adding a second
     * listener; onStop clears it so the next onStart registers again.
     */
    private boolean isDisplayModeChangeListenerCallbackRegistrated = false;

    /**
     * Puts only the content id into the arguments, so onCreateView finds no "DATA" parcelable and
     * builds a TnMediaReference from that id.
     */
    public static ParentPlayerFragment newInstance(String pid) {
        ParentPlayerFragment<IParentPlayerInterface, ParentPlayerPresenter<IParentPlayerInterface>> fragment = new ParentPlayerFragment<>();
        Bundle args = new Bundle();
        args.putString(PARAMS.PID_PARAM, pid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_parent_player, container, false);

        ButterKnife.bind(this, root);

        MyTVVideoCast.newInstance(getActivity());

        mPlayerHandler = new PlayerMessageHandler(this);
        mPlayerBottomPanel.setPlayerView(this);
        mPlayerTopPanel.setPlayerView(this);
        mBitrateChooser.setDelegate(this);

        // Arguments must be non-null here; "DATA", PID_PARAM, "PLAYLIST" and "FULLSCREEN" are read
        // below, and "LOG" is read in onViewCreated.
        mBundleParams = getArguments();
        // Only a TnMediaReference stored under "DATA" is kept; any other parcelable, or none,
        // leaves the reference null so the id-based fallback below applies.
        if(mBundleParams.getParcelable("DATA") instanceof TnMediaReference) {
            mMediaReference = mBundleParams.getParcelable("DATA");
        }

        if(mMediaReference == null) {
            mMediaReference = new TnMediaReference(mBundleParams.getString(PARAMS.PID_PARAM));
        }

        // Stays null when the caller passed no "PLAYLIST" entry.
        mPlaylist = getArguments().getParcelableArrayList("PLAYLIST");

        // In mini mode the orientation follows the sensor, limited to landscape on tablets and to
        // portrait on phones.
        mPlayerSurface.setMiniModeOrientation(OTTApplication.isTablet ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setDisplayModeChangeListener();
        // A missing "FULLSCREEN" entry counts as true, so the player opens full screen unless the
        // caller passes false, in which case the surface goes straight into miniscreen with
        // argument 3.
        if(!getArguments().getBoolean("FULLSCREEN", true)) {
            mPlayerSurface.enterMiniScreenMode(3);
        }

        // Collapsing the bottom panel's expanded block also closes the bitrate chooser, so the
        // chooser does not stay open over a collapsed panel.
        mPlayerBottomPanel.setOnBlockHidedListener(new BottomPanel.OnBlockHidedListener() {
            @Override
            public void onBlockHided() {
                mBitrateChooser.hide();
            }
        });

        return root;
    }

    /**
     * Passes whatever the logging field holds when the presenter is created; onViewCreated then
     * sets the value read from the arguments on the presenter.
     */
    @Override public T createPresenter() {
        return (T) new ParentPlayerPresenter<>(this, mLoggingInfomration);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read here rather than in onCreateView and then handed to the presenter a few lines
        // below.
        mLoggingInfomration = mBundleParams.getParcelable("LOG");

        mPlayerBottomPanel.setPipEnabled(true);

        getPresenter().setLoggingInformation(mLoggingInfomration);//set loggging information for the presenter to be able to log properly
    }

    @Override
    public void onStart() {
        // Runs before super.onStart and after onStop cleared the flag, so a restarted fragment
        // registers its mode listener again.
        setDisplayModeChangeListener();
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        isDisplayModeChangeListenerCallbackRegistrated = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reached when the user returns from the overlay-permission settings screen; below API 23
        // nothing happens, because the runtime check does not exist there.
        if(requestCode ==  CODE_DRAW_OVER_OTHER_APP_PERMISSION) {
            //Check if the permission is granted or not.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(getContext())) {
                    getPresenter().enterPipMode();
                } else { //Permission is not available
                    Toast.makeText(getContext(), "Draw over other app permission not available. Pip mode not gonna working on your device.", Toast.LENGTH_SHORT).show();
                }
            }
        } else { super.onActivityResult(requestCode, resultCode, data); }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The back key closes the player and consumes the event; other keys return false so they
        // keep propagating.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            onClose();
            return true;
        }

        return false;
    }

    @Override
    public void onClose() {
        // Only a MainContentActivity can remove this fragment; in any other host onClose has no
        // effect.
        if(getActivity() instanceof MainContentActivity) {
            ((MainContentActivity)getActivity()).removeFragment(ParentPlayerFragment.this);
        }
    }

    @Override
    public void showServerNotAvailablePopup(final PendingPlayMeta meta) {
        //show "retry" popup
        Activity activity = CurrentActivityHolder.getInstance().activity;
        // The activity comes from CurrentActivityHolder, not getActivity, so the dialog appears on
        // whichever activity is current; if that is not a MainContentActivity, no popup is shown.
        if(activity instanceof MainContentActivity) {
            ((MainContentActivity)activity).showSeverUnAvailableDialog(new Callback() {
                @Override
                public void call() {
                    // Retry repeats the action recorded in meta.source; any other source, or a
                    // null presenter, makes retry do nothing.
                    if(presenter != null) {
                        switch (meta.source) {
                            case PLAY_NEXT:
                                presenter.playNextMedia();
                                break;
                            case PLAY_PREVIOUS:
                                presenter.playPreviousMedia();
                                break;
                            case CHROME_CAST:
                                presenter.startPlayOnChromeCast();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }, true);

        }
    }

    @Override
    public void showInternetConnectionNotAvailable() {
        NetworkUtil.showPopupForNoNetworkConnection(getContext());
    }

    //-- MARK: BasePlayerView implementation callbacks and logic
    @Override
    public void onPreferredStreamQualitySelected(VideoStreamQuality preferredStreamQuality) {
        //refresh UI
        mBitrateChooser.setSelectedStreamQuality(preferredStreamQuality);
        mPlayerBottomPanel.setBitrate(preferredStreamQuality);
    }

    /**
     * Ignores newStreamQuality and shows the preferred quality instead, or the first entry of the
     * limited list when nothing is preferred. For example, with no preference and limited
     * qualities [Q1, Q2], Q1 is shown. It returns early while the full quality list is still
     * empty.
     */
    @Override
    public void onVideoStreamQualityChanged(VideoStreamQuality newStreamQuality) {
        //If stream qualities are not yet loaded
        if(presenter.getStreamQualities().isEmpty()) return ;

        //Take the autoselected if not a custom one
        VideoStreamQuality targetStreamQuality = presenter.getPreferredStreamQuality() != null ? presenter.getPreferredStreamQuality() :
                                                                                                presenter.getLimitedStreamQualities().get(0);

        //refresh UI
        mBitrateChooser.setSelectedStreamQuality(targetStreamQuality);
        mPlayerBottomPanel.setBitrate(targetStreamQuality);
    }

    /**
     * Each call sets the close listener again, so every caller, including onMinimizeButtonPressed,
     * gets a surface whose close event reaches onClose.
     */
    @Override
    public PlayerFrameView getPlayerFrameView() {
        //Listen for close event
        mPlayerSurface.setOnCloseListener(this);

        return mPlayerSurface;
    }

    // -- MARK: IParentPlayerInterface implementations

    public void restartPanelAutoCloseEvent() {
        // Removing before sending keeps only one hide message queued and restarts the countdown
        // from now.
        mPlayerHandler.removeMessages(PlayerMessageHandler.MSG_HIDE_PLAYER_UI);
        mPlayerHandler.sendEmptyMessageDelayed(PlayerMessageHandler.MSG_HIDE_PLAYER_UI, PANELS_KEEP_TIME);
    }

    @Override
    public void setPanelsVisibility(Visibility visibility, Animation animation) {
        // While the bottom block is expanded, the requested visibility is not applied: the block
        // collapses, the chooser closes and the countdown restarts. So the first tap or timeout
        // after expanding only collapses the block.
        if(mPlayerBottomPanel.isExpanded()) { //Panel is expanded
            restartPanelAutoCloseEvent();
            mPlayerBottomPanel.hideBlock();
            mBitrateChooser.hide();
            return ;
        }

        // The top panel's visibility stands for both panels. A request for the state they are
        // already in, or a missing context for loading animations, returns without changing
        // mIsPlayerUiVisible.
        if((visibility == Visibility.VISIBLE && mPlayerTopPanel.getVisibility() == View.VISIBLE) ||
                (visibility == Visibility.INVISIBLE && mPlayerTopPanel.getVisibility() != View.VISIBLE) ||
                getContext() == null) return ;

        switch (visibility) {
            case VISIBLE:
                // The top panel slides in from above and the bottom panel from below; INVISIBLE
                // uses the matching out animations.
                AnimationHandler.animateView(getContext(), mPlayerTopPanel, R.anim.up_in, visibility);
                AnimationHandler.animateView(getContext(), mPlayerBottomPanel, R.anim.down_in, visibility);
                mIsPlayerUiVisible = true;

                break;
            case INVISIBLE:
                AnimationHandler.animateView(getContext(), mPlayerTopPanel, R.anim.up_out, visibility);
                AnimationHandler.animateView(getContext(), mPlayerBottomPanel, R.anim.down_out, visibility);
                mIsPlayerUiVisible = false;
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.player_surface})
    public void onSurfaceClicked() {
        // Taps are ignored while the touch container is hidden, which the display-mode listener
        // does on entering miniscreen.
        if(mTouchContainer.getVisibility() != View.VISIBLE) return ;

        if(mPlayerBottomPanel.isExpanded()) { //Panel is expanded
            mPlayerHandler.removeMessages(PlayerMessageHandler.MSG_HIDE_PLAYER_UI);
            mPlayerHandler.sendEmptyMessageDelayed(PlayerMessageHandler.MSG_HIDE_PLAYER_UI, PANELS_KEEP_TIME);
            mPlayerBottomPanel.hideBlock();
            mBitrateChooser.hide();
            return ;
        }

        // Hiding cancels the pending timer and also closes the channel list; showing queues a hide
        // five seconds later.
        if(mIsPlayerUiVisible) {
            mPlayerHandler.removeMessages(PlayerMessageHandler.MSG_HIDE_PLAYER_UI);
            setPanelsVisibility(Visibility.INVISIBLE, Animation.ANIMATE);
            mChannelListController.hide();
        } else if(!mIsPlayerUiVisible) {
            setPanelsVisibility(Visibility.VISIBLE, Animation.ANIMATE);
            mPlayerHandler.sendEmptyMessageDelayed(PlayerMessageHandler.MSG_HIDE_PLAYER_UI, PANELS_KEEP_TIME);
        }
    }

    /**
     * Clicks inside the bottom panel only restart the hide countdown, so the panels stay on screen
     * while the user works with them.
     */
    @OnClick({R.id.bottom_panel_layout, R.id.bottom_panel_item_container_layout})
    @Override
    public void keepPanelsVisible() {
        mPlayerHandler.removeMessages(PlayerMessageHandler.MSG_HIDE_PLAYER_UI);
        mPlayerHandler.sendEmptyMessageDelayed(PlayerMessageHandler.MSG_HIDE_PLAYER_UI, PANELS_KEEP_TIME);
    }

    @OnClick(R.id.player_big_play_pause_iv)
    public void onBigPlayPausePressed() {
        presenter.playOrPause();
    }

    @Override
    public void onMinimizeButtonPressed() {
        // Going through getPlayerFrameView sets the close listener before the surface shrinks,
        // passing mode argument 0.
        getPlayerFrameView().enterMiniScreenMode(0);
    }

    /**
     * Without the overlay permission on API 23+, shows a dialog and opens the settings screen. The
     * dialog's first button calls this method again, which checks the permission again and either
     * prompts once more or enters picture-in-picture. Cancel sends ChangePlayerDisplayMode(true)
     * and replays.
     */
    @Override
    public void onPipButtonPressed() {
        //Check if the application has draw over other apps permission or not?
        //This permission is by default available for API<23. But for API > 23
        //you have to ask for the permission in runtime
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getContext())) {
            //If the draw over permission is not available open the settings screen
            //to grant the permission

            SimpleDialog simpleDialog = new SimpleDialog(getActivity());
            simpleDialog.withDescription(MessageUtil.getMessage("pip_play_in_background_text"));
            simpleDialog.withButton(MessageUtil.getMessage("playback.loadOffset.popup.button.startOver"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPipButtonPressed();
                }
            });
            simpleDialog.withButton(MessageUtil.getMessage("cancel"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventManager.getInstance().sendEvent(new ChangePlayerDisplayMode(true));
                    getPresenter().replay();
                }
            });
            simpleDialog.show();

            // Launched right after the dialog is shown; the outcome is handled in onActivityResult
            // under CODE_DRAW_OVER_OTHER_APP_PERMISSION.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getContext().getPackageName()));
            startActivityForResult(intent, CODE_DRAW_OVER_OTHER_APP_PERMISSION);

        } else { getPresenter().enterPipMode(); }
    }

    @Override
    public void showBitRatePanel() {
        // Closes the channel list before the chooser opens, so the two are not open together from
        // this path.
        if(mChannelListController.isChannelListVisible()) mChannelListController.hide();
        mBitrateChooser.show();
    }

    @Override
    public void updateBitrate(VideoStreamQuality selectedStreamQuality) {
        // Updates the label first and then stores the choice on the presenter, which
        // updatePlayerState and onVideoStreamQualityChanged read back later.
        mPlayerBottomPanel.setBitrate(selectedStreamQuality);
        presenter.setPreferredStreamQualityLevel(selectedStreamQuality);
    }

    @Override
    public void updatePlayerState(PlayerState playerState) {
        // Refreshes the bitrate options only when playback reaches PLAYING; other states change
        // nothing. With no preference, the bottom label keeps its earlier value.
        if(playerState == PlayerState.PLAYING) {
            mBitrateChooser.setBitrates(presenter.getLimitedStreamQualities());

            VideoStreamQuality selectedStreamQuality = presenter.getPreferredStreamQuality();
            if(selectedStreamQuality != null) mPlayerBottomPanel.setBitrate(selectedStreamQuality);
        }
    }

    private void setDisplayModeChangeListener() {
        if(isDisplayModeChangeListenerCallbackRegistrated) return ;

        mPlayerSurface.addOnDisplayModeHasChangedListener(new PlayerFrameView.OnDisplayModeHasChangedListener() {
            @Override
            public void onDisplayModeHasChanged(int currentMode,int changeReason,int orientation) {
                // Entering mode 0 disables touch handling and hides the overlays. Entering mode 2
                // enables them again. Other transitions change nothing.
                if(currentMode == PlayerFrameView.DISPLAY_MODE.MINISCREEN) {
                    // Returns early when touch is already off, so a repeated miniscreen callback
                    // does not run the hide sequence again.
                    if(mTouchContainer.getVisibility() != View.VISIBLE) return ;

                    //Hide EPG panel if its visible
                    if(mScheduleDetailsController.isScheduleDetailsVisible()){
                        mScheduleDetailsController.hide();
                    }

                    // Hack panels for miniplayer mode
                    mPlayerBottomPanel.hideBlock(new BottomPanel.AnimationEndCallback() {
                        @Override
                        public void call() {
                            mBitrateChooser.hide();
                            mPlayerHandler.removeMessages(PlayerMessageHandler.MSG_HIDE_PLAYER_UI);
                            setPanelsVisibility(Visibility.INVISIBLE, Animation.ANIMATE);
                            mChannelListController.hide();
                            interactiveContainerLayout.setInterationEnabled(false);
                            interactiveContainerLayout.hideAll();
                        }
                    });
                    mTouchContainer.setVisibility(View.GONE);

                } else if(currentMode == PlayerFrameView.DISPLAY_MODE.FULLSCREEN) {
                    // Returns early if touch is already on. The panels are not shown here; the
                    // next tap on the surface shows them.
                    if(mTouchContainer.getVisibility() == View.VISIBLE) return ;

                    mTouchContainer.setVisibility(View.VISIBLE);
                    interactiveContainerLayout.setInterationEnabled(true);
                }
            }

            @Override
            public void onDisplayModeChange() {
            }
        });

        //Remember that the callback is registrated ;)
        isDisplayModeChangeListenerCallbackRegistrated = true;
    }

    @Override
    public void showOrHideBuffering(boolean show) {
        // Showing buffering turns on both the spinner and the message area. Hiding turns off only
        // the spinner and leaves any message as it is.
        super.showOrHideBuffering(show);

        mBufferProgressBarAndMessage.setProgressVisibility(show);
        if(show) mBufferProgressBarAndMessage.setMessageVisibility(true);
    }

    @Override
    public void showErrorMessage(int errorCode, String errorMsg) {
        super.showErrorMessage(errorCode, errorMsg);

        // With a message, the text replaces the spinner, and NO_INTERNET_CONNECTION swaps the
        // given text for the localized string resource. A null or empty message hides the message
        // area and leaves the spinner as it was.
        if(!Strings.isNullOrEmpty(errorMsg)) {
            if(errorCode == ErrorCodes.NO_INTERNET_CONNECTION) errorMsg = getString(R.string.title_no_internet_connection);
            mBufferProgressBarAndMessage.setText(errorMsg);
            mBufferProgressBarAndMessage.setMessageVisibility(true);
            mBufferProgressBarAndMessage.setProgressVisibility(false);
        } else {
            mBufferProgressBarAndMessage.setMessageVisibility(false);
        }
    }

    /**
     * Left empty; the bitrate chooser's list is refreshed in updatePlayerState.
     */
    @Override
    public void updateStreamQualities(List<VideoStreamQuality> streamQualities) {
    }

    /**
     * Argument keys shared with code that builds this fragment's bundle; newInstance writes
     * PID_PARAM and onCreateView reads it.
     */
    protected interface PARAMS {
        String PID_PARAM = "PID_PARAM";
        String PLAYABLE_CONTENT = "PLAYABLE_CONTENT";
    }
}
