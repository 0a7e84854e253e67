/*
 * Custom player control bar that inflates its own layout and routes user input to a player view
 * supplied through setPlayerView. Button clicks, seek bar drags and any touch on the panel go to
 * that IParentPlayerInterface, cast to the live or VOD interface for channel and playback actions,
 * so the player must be set before the user can interact. A volume seek bar mirrors the music
 * stream both ways: moving it sets the system volume, and a broadcast receiver registered at
 * construction and unregistered on detach moves it when the volume changes elsewhere. An
 * expandable settings block slides open and closed with height animations. The player side fills
 * in channel titles, bitrate text, seek position and play/pause icons, and hides the controls it
 * does not support.
 */
package com.garrano.si.ui.fragments.player.base.parent.view.panels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Strings;
import com.mytv.telenor.R;
import com.garrano.si.bo.player.TnMediaReference;
import com.garrano.si.ui.fragments.player.base.live.view.ILivePlayerInterface;
import com.garrano.si.ui.fragments.player.base.parent.view.IParentPlayerInterface;
import com.garrano.si.ui.fragments.player.base.vod.view.IVodPlayerInterface;
import com.garrano.si.utils.Util;
import com.teldalio.proplayer.models.IMediaReference;
import com.teldalio.proplayer.models.VideoStreamQuality;

import java.util.List;

public class BottomPanel extends FrameLayout {

    /**
     * Receiver of every user action from this panel; it is null until setPlayerView is called, and
     * the click and touch handlers dereference it without a check.
     */
    IParentPlayerInterface mPlayerView;

    @BindView(R.id.player_minimize_buttonIv)
    ImageView mMinimizeButton;

    @BindView(R.id.live_player_next_textTv)
    TextView mNextChannelTitle;

    @BindView(R.id.live_player_extend_buttonIv)
    ImageView mSettingsButton;

    @BindView(R.id.live_player_extendable_containerRl)
    RelativeLayout mExpandableContainer;

    @BindView(R.id.live_player_previous_textTv)
    TextView mPreviousChannelTitle;

    @BindView(R.id.live_player_voulmeSeekBar)
    SeekBar mVolumeSeekBar;

    @BindView(R.id.live_player_bitrate_text)
    TextView mCurrentBitRateText;

    @BindView(R.id.player_seeker)
    SeekBar mPlayerSeeker;

    @BindView(R.id.play_button)
    ImageView mPlayButton;

    @BindView(R.id.player_next_buttonLL)
    LinearLayout mNextChannelElement;

    @BindView(R.id.player_previous_buttonLL)
    LinearLayout mPrevivousChannelElement;

    @BindView(R.id.player_bitrate_buttonLL)
    LinearLayout mBitRateChooserElement;

    @BindView(R.id.player_play_buttonLL)
    LinearLayout mPlayerPlayButtonElement;

    @BindView(R.id.player_picture_in_pictureBt)
    ImageView mPictureInPicture;

    @BindView(R.id.player_minimize_buttonLL)
    LinearLayout mMinimizeButtonElement;

    /**
     * Created and registered in init, unregistered in onDetachedFromWindow.
     */
    VolumeChangeReceiver mVolumnReceiver;

    /**
     * Optional; notified at the start of every hideBlock call, even when the block is already
     * hidden.
     */
    OnBlockHidedListener mBlockHidedListener;

    public interface OnBlockHidedListener {
        void onBlockHided();
    }

    /**
     * Codes accepted by disableUiElement; any other value is ignored there.
     */
    public interface UI_ELEMENT {
        int PLAY_PAUSE_BUTTON = 1;
        int PREVIOUS_CHANNEL = 2;
        int NEXT_CHANNEL = 3;
        int MENU_BUTTON = 4;
        int MINIMIZE_BUTTON = 5;
        int VOLUME_SEEKBAR = 6;
        int BIT_RATE_CHOOSER = 7;
        int PLAYER_SEEKER = 8;
    }

    public BottomPanel(Context context) {
        this(context, null);
    }

    public BottomPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // All three constructors end here, so the layout is inflated and the receiver registered
        // however the view is created.
        init();
    }

    public void setOnBlockHidedListener(OnBlockHidedListener listener) {
        mBlockHidedListener = listener;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_parent_player_bottom_panel, this, true);
        // Binding must follow inflation because the annotated fields and click handlers refer to
        // ids inside the inflated layout.
        ButterKnife.bind(this);

        //init sound seekbar
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The bar's range equals the music stream's volume steps, so a progress value is used as a
        // volume index with no scaling; for a stream with 15 steps the bar runs from 0 to 15.
        mVolumeSeekBar.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        mVolumeSeekBar.setProgress(audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                if (audio != null) {
                    // Flag 0 changes the volume without showing the system volume UI.
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mVolumnReceiver = new VolumeChangeReceiver();
        getContext().registerReceiver(mVolumnReceiver, new IntentFilter(
                                              "android.media.VOLUME_CHANGED_ACTION"));

        // Seek events go to the player as an IVodPlayerInterface, so mPlayerView must implement it
        // whenever this bar can fire; each progress change, the start of a drag and the final
        // position at release are reported separately.
        mPlayerSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ((IVodPlayerInterface)mPlayerView).onUserChangeSeekerPosition(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                ((IVodPlayerInterface)mPlayerView).onUserStartSeek();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ((IVodPlayerInterface)mPlayerView).onUserSeek(seekBar.getProgress());
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The receiver is created once in init, so it is unregistered here when the panel leaves
        // the window.
        if (getContext() != null && mVolumnReceiver != null) {
            getContext().unregisterReceiver(mVolumnReceiver);
        }
    }

    class VolumeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The action string and extras belong to the platform's volume-change broadcast; both
            // extras default to 0 when missing.
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                int newVolume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);
                int oldVolume = intent.getIntExtra(
                                        "android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", 0);

                // Only a real change refreshes the bar, and both max and progress are reread from
                // AudioManager for the music stream, because the extras are not checked for which
                // stream changed.
                if (newVolume != oldVolume) {
                    AudioManager audio = (AudioManager) getContext().getSystemService(
                                                 Context.AUDIO_SERVICE);
                    mVolumeSeekBar.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                    mVolumeSeekBar.setProgress(audio.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
            }
        }
    }

    @OnClick(R.id.player_minimize_buttonIv)
    public void onMinimizeButtonPressed() {
        mPlayerView.onMinimizeButtonPressed();
    }

    @OnClick(R.id.live_player_extend_buttonIv)
    public void onSettingsButtonPressed() {
        // The settings button toggles the block; the close icon is set here, and hideBlock
        // restores the settings icon.
        if (mExpandableContainer.getVisibility() == GONE) {
            showBlock();
            mSettingsButton.setImageResource(R.drawable.player_x);
        } else {
            hideBlock();
        }
    }

    @OnClick(R.id.player_bitrate_buttonLL)
    public void onBitrateButtonPressed() {
        mPlayerView.showBitRatePanel();
    }

    /**
     * Channel stepping is handed to the player as an ILivePlayerInterface, so these buttons only
     * work with a player that implements it.
     */
    @OnClick(R.id.player_next_buttonLL)
    public void onNextChannelPressed() {
        ((ILivePlayerInterface) mPlayerView).onNextButtonPressed();
    }

    @OnClick(R.id.player_previous_buttonLL)
    public void onPreviousChannelPressed() {
        ((ILivePlayerInterface) mPlayerView).onPreviousButtonPressed();
    }

    /**
     * Play/pause is handed to the player as an IVodPlayerInterface.
     */
    @OnClick(R.id.player_play_buttonLL)
    public void onPlayPauseButtonPressed() {
        ((IVodPlayerInterface)mPlayerView).onPlayPausePressed();
    }

    @OnClick(R.id.player_picture_in_pictureBt)
    public void onPipButtonPressed() {
        mPlayerView.onPipButtonPressed();
    }

    public boolean isExpanded() {
        return  mExpandableContainer.getVisibility() == VISIBLE;
    }

    public void showBlock() {
        // Opening an already open block does nothing, so repeated calls don't restart the
        // animation.
        if (mExpandableContainer.getVisibility() == VISIBLE) {
            return;
        }
        final int targetHeight = Util.convertDpToPixel(60, getContext());
        // The height is set near zero before the block becomes visible, so the first frame shows
        // it collapsed instead of at its layout height.
        mExpandableContainer.getLayoutParams().height = 1;
        mExpandableContainer.setVisibility(VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame scales the height by the elapsed fraction; halfway through, a 180 px
                // target gives 90 px.
                if (interpolatedTime == 1) {
                    mExpandableContainer.getLayoutParams().height = targetHeight;
                } else {
                    mExpandableContainer.getLayoutParams().height = (int) (targetHeight * interpolatedTime);
                }
                mExpandableContainer.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (targetHeight / mExpandableContainer.getContext().getResources().getDisplayMetrics().density));
        // Dividing pixels by density gives back the 60 dp height, so the duration is about 60 ms
        // on any screen; at density 3 the 180 px height gives 180 / 3 = 60.
        mExpandableContainer.startAnimation(a);
    }

    public void hideBlock(final AnimationEndCallback callback) {
        if (mBlockHidedListener!=null)
            mBlockHidedListener.onBlockHided();
        // When the block is already hidden, the callback runs at once, so callers get it in both
        // cases.
        if (mExpandableContainer.getVisibility() == GONE) {
            if (callback != null) {
                callback.call();
            }
            return;
        }
        mSettingsButton.setImageResource(R.drawable.player_settings);
        // The measured height is the starting point, and each frame subtracts the elapsed share; a
        // quarter of the way through, 180 px gives 180 - 45 = 135 px.
        final int initialHeight = mExpandableContainer.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame hides the block instead of setting height 0, so the layout height
                // keeps its last value; showBlock resets it to 1 before opening again.
                if (interpolatedTime == 1) {
                    mExpandableContainer.setVisibility(GONE);
                } else {
                    mExpandableContainer.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    mExpandableContainer.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The callback runs only when the animation ends, after the block has become GONE.
                if (callback != null) {
                    callback.call();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        a.setDuration(200);
        mExpandableContainer.startAnimation(a);
    }

    public void hideBlock() {
        hideBlock(null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Any touch on the panel or its children first asks the player to keep the panels visible;
        // returning the default result lets the children still receive the event.
        mPlayerView.keepPanelsVisible();
        return super.onInterceptTouchEvent(ev);
    }

    public void setLiveSchedules(int index, IMediaReference currentReference, List<IMediaReference> schedules) {
        if (!(currentReference instanceof TnMediaReference)) {
            return;
        }

        // Neighbours wrap around the list: with 5 schedules, index 0 gives previous 4 and next 1,
        // and index 4 gives previous 3 and next 0. The list must be non-empty and index within it.
        int previousScheduleIndex = index > 0 ? index - 1 : schedules.size() - 1;
        int nextScheduleIndex = index == schedules.size() - 1 ? 0 : index + 1;

        IMediaReference previousSchedule = schedules.get(previousScheduleIndex);
        IMediaReference nextSchedule = schedules.get(nextScheduleIndex);

        // Titles change only if both neighbours carry channel titles; otherwise the old text
        // stays.
        if (previousSchedule instanceof TnMediaReference && nextSchedule instanceof TnMediaReference) {
            mPreviousChannelTitle.setText(((TnMediaReference) previousSchedule).currentChannelTitle);
            mNextChannelTitle.setText(((TnMediaReference) nextSchedule).currentChannelTitle);
        }
    }

    public void setNextAndPreviousChannels(TnMediaReference prevSchedule, TnMediaReference nextSchedule) {
        mPreviousChannelTitle.setText(prevSchedule.currentChannelTitle);
        mNextChannelTitle.setText(nextSchedule.currentChannelTitle);
    }

    public void setBitrate(VideoStreamQuality bitrate) {
        // A null quality, or one whose text is empty, hides the chooser; otherwise the chooser is
        // shown again in case an earlier call hid it.
        if (bitrate==null || Strings.isNullOrEmpty(bitrate.toString())) {
            disableUiElement(UI_ELEMENT.BIT_RATE_CHOOSER);
            return;
        } else {
            mBitRateChooserElement.setVisibility(VISIBLE);
        }
        String bitrateText = bitrate.toString();

        int videoQuality = bitrate.getQuality();

        // Only qualities 720 and 1080 get the HD suffix; 480 shows the plain text.
        if (videoQuality==720 || videoQuality==1080) {
            bitrateText += " HD";
        }
        mCurrentBitRateText.setText(bitrateText);
    }

    public void setPlayerView(IParentPlayerInterface view) {
        mPlayerView = view;
    }

    public void disableUiElement(int element) {
        switch (element) {
            case UI_ELEMENT.MINIMIZE_BUTTON:
                mMinimizeButtonElement.setVisibility(GONE);
                break;
            case UI_ELEMENT.MENU_BUTTON:
                mSettingsButton.setVisibility(GONE);
                break;
            case UI_ELEMENT.NEXT_CHANNEL:
                mNextChannelElement.setVisibility(GONE);
                break;
            case UI_ELEMENT.PREVIOUS_CHANNEL:
                mPrevivousChannelElement.setVisibility(GONE);
                break;
            case UI_ELEMENT.VOLUME_SEEKBAR:
                mVolumeSeekBar.setVisibility(GONE);
                break;
            case UI_ELEMENT.BIT_RATE_CHOOSER:
                mBitRateChooserElement.setVisibility(GONE);
                break;
            case UI_ELEMENT.PLAY_PAUSE_BUTTON:
                // Play/pause becomes INVISIBLE rather than GONE, so it keeps its space in the bar
                // while the other elements collapse.
                mPlayerPlayButtonElement.setVisibility(INVISIBLE);
                break;
            case UI_ELEMENT.PLAYER_SEEKER:
                mPlayerSeeker.setVisibility(GONE);
                break;
            default:
        }
    }

    /**
     * The player sets this range, and updateSeeker positions the bar within it; a programmatic
     * progress change also reaches the seek listener's onProgressChanged.
     */
    public void setSeekerMax(int maxValue) {
        mPlayerSeeker.setMax(maxValue);
    }

    public void updateSeeker(int newValue) {
        mPlayerSeeker.setProgress(newValue);
    }

    public void showPlayingState() {
        mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.pause_small));
    }

    public void showPauseState() {
        mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.play_small));
    }

    public void setPipEnabled(boolean enabled) {
        mPictureInPicture.setVisibility(enabled ? VISIBLE : GONE);
    }

    public interface AnimationEndCallback {
        void call();
    }
}
