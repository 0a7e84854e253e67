/*
 * Runs a full-screen remote control for media playing on a cast receiver. onCreate inflates the
 * layout, binds the views, passes the intent extras (nested under the key "extras") to
 * initCastController and asks CastControllerPresenter for the live schedules. The presenter
 * reports back through the ICastControllerView callbacks such as setPlaybackStatus, updateSeekbar,
 * updateControllersStatus and onLiveSchedulesLoaded, which update the views. Click handlers send
 * play, seek, stop and channel changes to the presenter or to the current cast session.
 * mLiveSchedules, replaced on each schedule load, and mIsLive, set by
 * adjustControllersForLiveStream, together decide which previous/next channel buttons show and
 * what they read.
 */
package com.garrano.si.ui.activities.chromecast;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.mytv.telenor.R;
import com.garrano.assets.customcontrols.ButtonCustom;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.CurrentActivityHolder;
import com.garrano.si.bo.player.TnMediaReference;
import com.garrano.si.data.ProposerItemDetail;
import com.garrano.si.modules.analytics.CrashlyticsHelper;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.modules.chromecast.BaseCastController;
import com.garrano.si.ui.fragments.player.base.live.view.controller.channels.ChannelListController;
import com.garrano.si.ui.fragments.player.base.live.view.controller.channels.IChannelListControllerDelegate;
import com.garrano.si.ui.fragments.player.chromecast.MyTVVideoCast;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.Util;
import com.teldalio.proplayer.models.IMediaReference;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

/**
 * Cast controller
 */
public class CastControllerActivity extends BaseCastController implements ICastControllerView, IChannelListControllerDelegate {

    private static final String TAG = "CastControllerActivity";

    private ImageView mPosterImageIv;
    private TextViewCustom mScreenTitleTv;
    private TextViewCustom mContentTitleTv;
    private TextViewCustom mContentSubtitleTv;
    private TextViewCustom mContentDescriptionTv;
    private TextViewCustom mStartTimeTv;
    private TextViewCustom mEndTimeTv;
    private TextViewCustom mTvChannelTitleTv;
    private ImageView mBackwardIv;
    private ImageView mPausePlayIv;
    private ImageView mCloseIv;
    private ImageView mMinimalizeIv;
    private SeekBar mSeekBar;
    private ProgressBar mLiveChannelProgress;
    private Button mLiveChannelDropDownArrowBt;
    private RelativeLayout mTvChannelButtonRl;
    private RelativeLayout mLoading;
    private RelativeLayout mChannelListWrapperRl;
    private ButtonCustom mPreviousBt;
    private ButtonCustom mNextBt;
    private RelativeLayout mProgressContainerRl;
    private LinearLayout mEpisodeSwitcherLl;

    /**
     * Injected by ButterKnife.bind in mapXML, so it stays null until mapXML has run.
     */
    @BindView(R.id.cast_controller_liveChannelList)
    ChannelListController mLiveChannelListView;

    private CastControllerPresenter mPresenter;
    /**
     * Cached result of getCurrentLiveChannelIndex; -1 means the playing content is not in
     * mLiveSchedules.
     */
    private int currentChannelIndex = -1;
    /**
     * Starts empty, so the channel switcher stays hidden until the first onLiveSchedulesLoaded
     * replaces it with a copy of the loaded list.
     */
    private List<IMediaReference> mLiveSchedules = new ArrayList<>();

    /**
     * Compared with MediaInfo.STREAM_TYPE_LIVE to hide the backward button and progress bar; it
     * keeps the int default of 0 until setStreamType is called.
     */
    private int mStreamType;
    /**
     * Written only by adjustControllersForLiveStream and read when choosing which channel buttons
     * to show.
     */
    private boolean mIsLive = false;
    private LinearLayout mBottomControllers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Util.changeScreenMode(this);
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        CrashlyticsHelper.logScreenOpens(CastControllerActivity.class.getName());
        final Bundle mBundle;

        // The layout must be inflated before mapXML, because both ButterKnife.bind and
        // findViewById search it.
        setContentView(R.layout.activity_cast_controller);
        mPresenter = new CastControllerPresenter(this);
        CurrentActivityHolder.getInstance().activity = this;

        EventLogger.initEventLoggerFrameWorks();

        mapXML();
        // If the intent has no extras, putBundle stores null under "extras" and initCastController
        // receives that.
        mBundle = new Bundle();
        mBundle.putBundle("extras",getIntent().getExtras());
        initCastController(mBundle);
        // Passing false fills the channel list without opening the dropdown; the result arrives in
        // onLiveSchedulesLoaded.
        mPresenter.loadLiveSchedules(false);
        mTvChannelTitleTv.setText(MessageUtil.getMessage("tv_channels"));

        // Each link of the cast session chain is null-checked so that a missing session or device
        // falls back to an empty screen title instead of throwing.
        if(MyTVVideoCast.getInstance()!= null && MyTVVideoCast.getInstance().getCastManager()!= null && MyTVVideoCast.getInstance().getCastManager().getSessionManager().getCurrentCastSession() != null && MyTVVideoCast.getInstance().getCastManager().getSessionManager().getCurrentCastSession().getCastDevice() != null) {
            mScreenTitleTv.setText(MyTVVideoCast.getInstance().getCastManager().getSessionManager().getCurrentCastSession().getCastDevice().getFriendlyName());
        }
        else{
            mScreenTitleTv.setText("");
        }


        // Minimising only finishes this screen with a slide animation; the cast session is left
        // connected.
        mMinimalizeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeChromeCastActivity();
            }
        });

        // Closing stops playback through the presenter, finishes the screen and then disconnects
        // from the receiver.
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.stop();
                finish();
                CastControllerActivity.this.overridePendingTransition(com.garrano.api.R.anim.abc_fade_in, com.garrano.api.R.anim.abc_slide_out_bottom);
                MyTVVideoCast.getInstance().disconnectFromChromeCast();
            }
        });

        mBackwardIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.seekBackward();
            }
        });

        mPausePlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while toggling is caught, logged and shown as a toast, so the
                // screen stays open.
                try {
                    onPlayPauseClicked(v);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to toggle playback due to temporary network issue", e);
                    Toast.makeText(CastControllerActivity.this, R.string.failed_no_connection_trans, Toast.LENGTH_LONG).show();
                }
            }
        });

        mTvChannelButtonRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLiveChannelListView.isChannelListVisible()) {
                    hideLiveChannelList();
                } else {
                    showLiveChannelList();
                }
            }
        });

        mChannelListWrapperRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLiveChannelList();
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The trickplay timer is stopped for the length of the drag and restarted after
                // the seek in onStopTrackingTouch.
                stopTrickplayTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    // When the stored playback state equals 2, it is switched to 4 and shown
                    // before the seek is sent.
                    if (mPlaybackState == 2) {
                        mPlaybackState = 4;
                        setPlaybackStatus(mPlaybackState);
                    }

                    // The seek target is the bar's progress, which uses the same units as the
                    // position and duration given to updateSeekbar. Any failure here closes the
                    // screen.
                    MyTVVideoCast.getInstance().getCastManager().getSessionManager().getCurrentCastSession().getRemoteMediaClient().seek(seekBar.getProgress());
                    restartTrickplayTimer();

                } catch (Exception ex) {
                    Log.e(TAG, "Failed to complete seek", ex);
                    closeChromeCastActivity();
                }
            }
        });

        setPreviousAndNextButton();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventLogger.onStart(this);
    }

    @Override
    protected void onStop() {
        EventLogger.onStop();
        super.onStop();
    }

    /**
     * bind must run before setDelegate, otherwise mLiveChannelListView is still null.
     */
    private void mapXML(){
        ButterKnife.bind(this);
        mLiveChannelListView.setDelegate(this);
        mScreenTitleTv = (TextViewCustom) findViewById(R.id.cast_controller_screen_title);
        mContentTitleTv = (TextViewCustom) findViewById(R.id.cast_controller_content_title);
        mContentSubtitleTv = (TextViewCustom) findViewById(R.id.cast_controller_content_subtitle);
        mContentDescriptionTv = (TextViewCustom) findViewById(R.id.cast_controller_content_description);
        mStartTimeTv = (TextViewCustom) findViewById(R.id.cast_controller_startText);
        mEndTimeTv = (TextViewCustom) findViewById(R.id.cast_controller_endText);
        mTvChannelTitleTv = (TextViewCustom) findViewById(R.id.cast_controller_txtTVChannel);
        mPosterImageIv = (ImageView) findViewById(R.id.cast_controller_posterIv);
        mBackwardIv = (ImageView) findViewById(R.id.cast_controller_backwardIv);
        mPausePlayIv = (ImageView) findViewById(R.id.cast_controller_play_pauseIv);
        mCloseIv = (ImageView) findViewById(R.id.cast_controller_closeIv);
        mMinimalizeIv = (ImageView)findViewById(R.id.cast_controller_minimalize_buttonIv);
        mSeekBar = (SeekBar) findViewById(R.id.cast_controller_seekbar);
        mLiveChannelProgress = (ProgressBar) findViewById(R.id.cast_controller_channelProgressBar);
        mPreviousBt = (ButtonCustom) findViewById(R.id.cast_controller_previous_channel);
        mNextBt = (ButtonCustom) findViewById(R.id.cast_controller_next_channel);
        mLiveChannelDropDownArrowBt = (Button) findViewById(R.id.cast_controller_btnTVChannelArrow);
        mTvChannelButtonRl = (RelativeLayout) findViewById(R.id.cast_controller_tvChannelLayout);
        mProgressContainerRl = (RelativeLayout) findViewById(R.id.cast_controller_progressContainer);
        mLoading = (RelativeLayout)findViewById(R.id.login_loader_rl);
        mChannelListWrapperRl = (RelativeLayout) findViewById(R.id.cast_controller_iveChannelListWrapper);
        mBottomControllers = (LinearLayout)findViewById(R.id.cast_controller_controllers);
        mEpisodeSwitcherLl = (LinearLayout) findViewById(R.id.cast_controller_selector_containerLl);
    }

    private void closeChromeCastActivity(){
        finish();
        overridePendingTransition(com.garrano.api.R.anim.abc_slide_in_top, com.garrano.api.R.anim.abc_slide_out_bottom);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume() was called");
        super.onResume();
    }

    @Override
    public ImageView getImageView() {
        return mPosterImageIv;
    }

    @Override
    public void setSubtitle(String subtitle) {
    }

    @Override
    public void setTitle(String title) {
        mContentTitleTv.setText(title);
    }

    @Override
    public void setDescription(String description) {
        mContentDescriptionTv.setText(description);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed by returning true without reaching super; all other keys go to
        // the default handling.
        return (keyCode == KeyEvent.KEYCODE_MENU) || super.onKeyDown(keyCode, event);
    }

    /**
     * Playing, paused and idle show the close button and hide backward only for live streams;
     * buffering hides both. Views that are still null are skipped, and the base class handles the
     * state afterwards.
     */
    @Override
    public void setPlaybackStatus(int state) {

        Log.d(TAG, "setPlaybackStatus(): state = " + state);
        switch (state) {
            case MediaStatus.PLAYER_STATE_PLAYING:
                if(mBackwardIv != null){
                    mBackwardIv.setVisibility(mStreamType == MediaInfo.STREAM_TYPE_LIVE ? View.INVISIBLE : View.VISIBLE);
                }
                if(mCloseIv != null){
                    mCloseIv.setVisibility(View.VISIBLE);
                }
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                if(mBackwardIv != null){
                    mBackwardIv.setVisibility(mStreamType == MediaInfo.STREAM_TYPE_LIVE ? View.INVISIBLE : View.VISIBLE);
                }
                if(mCloseIv != null){
                    mCloseIv.setVisibility(View.VISIBLE);
                }
                break;
            case MediaStatus.PLAYER_STATE_IDLE:
                if (mBackwardIv != null) {
                    mBackwardIv.setVisibility(mStreamType == MediaInfo.STREAM_TYPE_LIVE ? View.INVISIBLE : View.VISIBLE);
                }
                if(mCloseIv != null){
                    mCloseIv.setVisibility(View.VISIBLE);
                }
                break;
            case MediaStatus.PLAYER_STATE_BUFFERING:
                if(mBackwardIv != null){
                    mBackwardIv.setVisibility(View.INVISIBLE);
                }
                if(mCloseIv != null){
                    mCloseIv.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
        super.setPlaybackStatus(state);
    }

    @Override
    public void setStreamType(int streamType) {
        this.mStreamType = streamType;
    }

    /**
     * The max is set before the progress because SeekBar clamps progress to the current max. With
     * an old max of 1000, setting progress 5000 first would be cut to 1000.
     */
    @Override
    public void updateSeekbar(int position, int duration) {
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(position);
        mStartTimeTv.setText(Util.formatMillis(position));
        mEndTimeTv.setText(Util.formatMillis(duration));
    }

    /**
     * The live-stream adjustment runs only when the controls become visible, but the channel
     * buttons are refreshed either way.
     */
    @Override
    public void updateControllersStatus(boolean visible) {
        mBottomControllers.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible) {
            adjustControllersForLiveStream(mStreamType == MediaInfo.STREAM_TYPE_LIVE);
        }
        setChannelNameAccordingToPosition();
    }

    @Override
    public void showLoading(boolean visible) {
        mLoading.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showPausePlay(boolean visible) {
        mPausePlayIv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setPausePlayBg(int drawableResourceId) {
        // The drawable is decoded to a new bitmap on every call.
        Bitmap bitmapPausePlay = BitmapFactory.decodeResource(getResources(), drawableResourceId);
        mPausePlayIv.setImageBitmap(bitmapPausePlay);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    /**
     * Live streams hide the progress row and show the subtitle from the selected media's
     * KEY_SUBTITLE metadata; other streams hide the subtitle.
     */
    @Override
    public void adjustControllersForLiveStream(boolean isLiveStream) {
        mIsLive = isLiveStream;
        mProgressContainerRl.setVisibility(isLiveStream ? View.GONE : View.VISIBLE);
        if (mIsLive) {
            mContentSubtitleTv.setVisibility(View.VISIBLE);
            mContentSubtitleTv.setText(getSelectedMediaMeta().getString(MediaMetadata.KEY_SUBTITLE));

        } else {
            mContentSubtitleTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetailLoaded(ProposerItemDetail detailItem) {
    }

    /**
     * The spinner replaces the arrow until onLiveSchedulesLoaded or onContentLoadedError restores
     * it. The list itself opens in onLiveSchedulesLoaded because show is true.
     */
    private void showLiveChannelList() {
        mLiveChannelProgress.setVisibility(View.VISIBLE);
        mLiveChannelDropDownArrowBt.setVisibility(View.GONE);
        mPresenter.loadLiveSchedules(true);
    }

    private void hideLiveChannelList() {
        // The wrapper is hidden and the dropdown state reset only when the hide animation ends,
        // not when this is called.
        mLiveChannelListView.hideAsync(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mChannelListWrapperRl.setVisibility(View.GONE);
                setLiveChannelDropdownState(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * isUp marks the channel icon and arrow as selected and switches the title text between two
     * fixed colours.
     */
    private void setLiveChannelDropdownState(boolean isUp) {
        Button tvBt = (Button) mTvChannelButtonRl.findViewById(R.id.cast_controller_btnTVChannelIcon);
        tvBt.setSelected(isUp);
        mTvChannelTitleTv.setTextColor(Color.parseColor(isUp ? "#3967a7" : "#ffffff"));
        mLiveChannelDropDownArrowBt.setSelected(isUp);
    }

    /**
     * Example with three channels: at index 0 previous is hidden and next shows the title at index
     * 1; at index 2 next is hidden and previous shows index 1; at index 1 both show. With a single
     * channel both are hidden. When not live or not found, the buttons keep their last state.
     */
    private void setChannelNameAccordingToPosition(){
        currentChannelIndex = getCurrentLiveChannelIndex();
        if (mIsLive && currentChannelIndex > -1){
            if(mLiveSchedules.size() == 1){
                mPreviousBt.setVisibility(View.INVISIBLE);
                mNextBt.setVisibility(View.INVISIBLE);
            }
            else if(currentChannelIndex == 0){
                mPreviousBt.setVisibility(View.INVISIBLE);
                mNextBt.setVisibility(View.VISIBLE);
                mNextBt.setText(((TnMediaReference)mLiveSchedules.get(currentChannelIndex+1)).currentChannelTitle);
            }
            else if(currentChannelIndex == mLiveSchedules.size()-1){
                mNextBt.setVisibility(View.INVISIBLE);
                mPreviousBt.setVisibility(View.VISIBLE);
                mPreviousBt.setText(((TnMediaReference)mLiveSchedules.get(currentChannelIndex-1)).currentChannelTitle);
            }
            else{
                mNextBt.setVisibility(View.VISIBLE);
                mPreviousBt.setVisibility(View.VISIBLE);
                mNextBt.setText(((TnMediaReference)mLiveSchedules.get(currentChannelIndex+1)).currentChannelTitle);
                mPreviousBt.setText(((TnMediaReference)mLiveSchedules.get(currentChannelIndex-1)).currentChannelTitle);
            }
        }
        // The switcher container shows only for a live stream with at least one schedule loaded.
        mEpisodeSwitcherLl.setVisibility(mIsLive && mLiveSchedules.size() > 0 ? View.VISIBLE:View.GONE);
    }

    /**
     * Linear search comparing each item's currentContentPid with getContentPid. It returns the
     * first match, or -1 if none matches. Every item is cast to TnMediaReference.
     */
    private int getCurrentLiveChannelIndex(){
        int index = 0;

        if(mLiveSchedules == null){
            return -1;
        }

        for(IMediaReference mediaReference : mLiveSchedules){
            if (((TnMediaReference)mediaReference).currentContentPid.equals(getContentPid())){
                return index;
            }
            index++;
        }
        return -1;
    }


    private void setPreviousAndNextButton(){

        // The current index is looked up again on each click instead of using currentChannelIndex.
        mNextBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = getCurrentLiveChannelIndex()+1;
                selectLiveChannelAtIndex(index);
            }
        });

        mPreviousBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = getCurrentLiveChannelIndex()-1;
                selectLiveChannelAtIndex(index);
            }
        });
    }

    /**
     * The item is taken from the channel list view, whose list onLiveSchedulesLoaded set to
     * mLiveSchedules, and started with a second argument of 0. When no schedules are loaded, a
     * silent reload runs instead.
     */
    private void selectLiveChannelAtIndex(int index){
        if(mLiveSchedules != null && !mLiveSchedules.isEmpty()){
            mPresenter.startPlaying(mLiveChannelListView.getLiveChannelList().get(index), 0);
            hideLiveChannelList();
        }
        else{
            mPresenter.loadLiveSchedules(false);
        }
    }

    @Override
    public void onLiveSchedulesLoaded(boolean show, List<IMediaReference> schedules) {
        // The incoming list is copied, so the list passed to the channel view is this activity's
        // own copy.
        mLiveSchedules = new ArrayList<>(schedules);
        mLiveChannelListView.setLiveChannelList(mLiveSchedules);
        // show is true only for loads started from showLiveChannelList; it restores the arrow and
        // opens the dropdown.
        if (show) {
            mLiveChannelProgress.setVisibility(View.GONE);
            mLiveChannelDropDownArrowBt.setVisibility(View.VISIBLE);
            setLiveChannelDropdownState(true);
            mChannelListWrapperRl.setVisibility(View.VISIBLE);
            mLiveChannelListView.show();
        }
        setChannelNameAccordingToPosition();
    }

    @Override
    public void onContentLoadedError() {
        // On failure the wrapper opens and the spinner gives way to the arrow in the up state, but
        // no list is shown.
        mChannelListWrapperRl.setVisibility(View.VISIBLE);
        mLiveChannelProgress.setVisibility(View.GONE);
        mLiveChannelDropDownArrowBt.setVisibility(View.VISIBLE);
        setLiveChannelDropdownState(true);
    }

    @Override
    public void channelSelected(int position) {
        selectLiveChannelAtIndex(position);
    }
}
