/*
 * Plays a live channel on top of the shared parent player fragment, with a presenter created here
 * doing the playback work while this class updates the views. When the view is created it wires
 * taps and horizontal swipes, sends channel-list events to the presenter, and asks the presenter
 * to load details and start the media. The presenter calls back through the interface methods to
 * fill the channel list, the next and previous channel labels and the schedule details. The
 * mIsChannelListVisible flag links the channel-list methods with keepPanelsVisible.
 */
package com.garrano.si.ui.fragments.player.base.live.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrano.si.ui.fragments.player.base.handler.PlayerMessageHandler;
import com.garrano.si.CurrentActivityHolder;
import com.garrano.si.bo.player.TnMediaReference;
import com.garrano.si.data.ProposerItemDetail;
import com.garrano.si.interfaces.Callback;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.fragments.player.base.PendingPlayMeta;
import com.garrano.si.ui.fragments.player.base.live.presenter.LivePlayerPresenter;
import com.garrano.si.ui.fragments.player.base.parent.view.IParentPlayerInterface;
import com.garrano.si.ui.fragments.player.base.parent.view.ParentPlayerFragment;
import com.garrano.si.utils.OnSwipeTouchListener;
import com.teldalio.proplayer.models.IMediaReference;

import java.util.List;

/**
 * Fragment Responsible for playing Live Channels.
 * <p>
 * All Player Methods should be invoked through Presenter class.
 */

public class LivePlayerFragment extends ParentPlayerFragment<ILivePlayerInterface, LivePlayerPresenter<ILivePlayerInterface>>
        implements ILivePlayerInterface {

    /**
     * True while this fragment has opened the channel list. showOrHideChannelList sets it, and
     * hideChannelList and showSchedulDetailController clear it. While it is true,
     * keepPanelsVisible does nothing.
     */
    boolean mIsChannelListVisible = false;

    /**
     * Stores the pid under the "PID_PARAM" argument key, so the key must match wherever the
     * arguments are read back.
     */
    public static LivePlayerFragment newInstance(String mediaReferencePid) {
        LivePlayerFragment livePlayerFragment = new LivePlayerFragment();
        Bundle args = new Bundle();
        args.putString("PID_PARAM", mediaReferencePid);
        livePlayerFragment.setArguments(args);
        return livePlayerFragment;
    }

    @Override
    public LivePlayerPresenter<ILivePlayerInterface> createPresenter() {
        // Passes this fragment as the view the presenter reports to; the second argument is left
        // null.
        return new LivePlayerPresenter<>(this, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A tap goes to onSurfaceClicked. A right swipe goes to the previous channel and a left
        // swipe to the next, both through the same visibility-checked handlers as the buttons.
        mTouchContainer.setOnTouchListener(new OnSwipeTouchListener(getContext()) {
            public void onTouch() {
                LivePlayerFragment.this.onSurfaceClicked();
            }

            public void onSwipeRight() {
                LivePlayerFragment.this.onPreviousButtonPressed();
            }

            public void onSwipeLeft() {
                LivePlayerFragment.this.onNextButtonPressed();
            }
        });
        // Channel list selections go straight to the presenter rather than to this fragment.
        mChannelListController.setDelegate(presenter);
        // Turns off panel elements by the numeric ids the panels accept.
        mPlayerBottomPanel.disableUiElement(1);
        mPlayerTopPanel.disableUiElement(4);
        mPlayerTopPanel.disableUiElement(5);
        mPlayerBottomPanel.disableUiElement(8);

        // Order matters: the media is set on the presenter before playOrPause, so that call acts
        // on this channel. mMediaReference must already be filled by the parent before this point.
        presenter.loadLiveDetail(mMediaReference.getMediaReferencePid());
        presenter.setPlayableMedia(mMediaReference);
        presenter.playOrPause();

    }

    @Override
    public void onSchedulesLoaded(List<IMediaReference> mediaReferences) {
        mChannelListController.setLiveChannelList(mediaReferences);
    }

    @Override
    public void onUpdateSchedules(IMediaReference nextMedia, IMediaReference currentMedia, IMediaReference previousMedia) {

        // Both references are cast to TnMediaReference, so the presenter must supply that type.
        // They are passed on even when null.
        mPlayerBottomPanel.setNextAndPreviousChannels((TnMediaReference) nextMedia, (TnMediaReference) previousMedia);
        // A null current schedule leaves the top panel showing whatever it had before.
        if (currentMedia != null)
            mPlayerTopPanel.setLiveScheduleInformation((TnMediaReference) currentMedia);
    }

    @Override
    public void showSchedulDetailController() {
        // Cancels the pending auto-hide message, then hides the panels with an animation because
        // the details view takes their place.
        mPlayerHandler.removeMessages(PlayerMessageHandler.MSG_HIDE_PLAYER_UI);
        setPanelsVisibility(IParentPlayerInterface.Visibility.INVISIBLE, IParentPlayerInterface.Animation.ANIMATE);
        // Closes the channel list and clears its flag, and closes the bitrate chooser if it is
        // showing, so that only the schedule details remain in view.
        mChannelListController.setVisibility(View.GONE);
        mIsChannelListVisible = false;
        if (mChannelListController.isChannelListVisible())
            mChannelListController.hide();
        if (mBitrateChooser.getVisibility() == View.VISIBLE)
            mBitrateChooser.hide();
        mScheduleDetailsController.show();
    }

    @Override
    public void hideControllers() {
        setPanelsVisibility(IParentPlayerInterface.Visibility.INVISIBLE, IParentPlayerInterface.Animation.ANIMATE);
    }

    @Override
    public void hideChannelList() {
        mChannelListController.hide();
        mIsChannelListVisible = false;
        // Opening the list cancelled the auto-hide message, so closing it here restarts the timer
        // that hides the panels.
        restartPanelAutoCloseEvent();
    }

    @Override
    public void updateScheduleDetail(ProposerItemDetail proposerItemDetail) {
        if (proposerItemDetail != null)
            mScheduleDetailsController.updateSchedule(proposerItemDetail);
    }

    @Override
    public void showOrHideChannelList() {
        // Opening the list hides the bitrate chooser and cancels the pending auto-hide so the
        // panels stay up while the list is browsed. Closing it from here does not restart that
        // timer.
        if (mChannelListController.isChannelListVisible()) {
            mChannelListController.hide();
            mIsChannelListVisible = false;
        } else {
            mBitrateChooser.hide();
            mChannelListController.show();
            mPlayerHandler.removeMessages(PlayerMessageHandler.MSG_HIDE_PLAYER_UI);
            mIsChannelListVisible = true;
        }

    }

    @Override
    public void onPreviousButtonPressed() {
        // Ignored while the touch container is not visible, which blocks both swipes and button
        // presses in that state.
        if (mTouchContainer.getVisibility() != View.VISIBLE)
            return;
        presenter.playPreviousMedia();
    }

    @Override
    public void onNextButtonPressed() {
        if (mTouchContainer.getVisibility() != View.VISIBLE)
            return;
        presenter.playNextMedia();
    }

    @Override
    public void keepPanelsVisible() {
        // While the channel list is open, the parent logic is skipped.
        if (mIsChannelListVisible)
            return;
        super.keepPanelsVisible();
    }

    @Override
    public void showServerNotAvailablePopup(final PendingPlayMeta meta) {
        // The dialog is shown only when the current activity is a MainContentActivity; otherwise
        // the call does nothing.
        Activity activity = CurrentActivityHolder.getInstance().activity;
        if (activity instanceof MainContentActivity) {
            ((MainContentActivity) activity).showSeverUnAvailableDialog(new Callback() {
                @Override
                public void call() {
                    // On retry, the action recorded in meta.source is repeated, and PLAY_LIST
                    // reselects meta.playPosition. The retry is skipped if no presenter is
                    // attached, and any other source does nothing.
                    if (presenter != null) {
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
                            case PLAY_LIST:
                                presenter.channelSelected(meta.playPosition);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }, true);
        }
    }
}
