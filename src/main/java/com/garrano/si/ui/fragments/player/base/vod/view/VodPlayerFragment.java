/*
 * Hosts VOD playback. On view creation it turns off some panel elements and gives the presenter
 * either the playlist with the chosen item's index or the single media item, then starts the
 * position updater and playback. User actions reach the presenter through the IVodPlayerInterface
 * callbacks, while updateSurface and updateButtonState keep the title and the previous/next
 * buttons in step with the current index. Dragging the seeker stops periodic updates from moving
 * it until the seek is committed. When the server check fails, a dialog on MainContentActivity
 * gets a callback that runs the pending action again.
 */
package com.garrano.si.ui.fragments.player.base.vod.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrano.si.ui.fragments.player.base.handler.PlayerMessageHandler;
import com.garrano.si.CurrentActivityHolder;
import com.garrano.si.bo.player.TnMediaReference;
import com.garrano.si.interfaces.Callback;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.fragments.player.base.PendingPlayMeta;
import com.garrano.si.ui.fragments.player.base.parent.view.ParentPlayerFragment;
import com.garrano.si.ui.fragments.player.base.vod.presenter.VodPlayerPresenter;
import com.teldalio.proplayer.models.IMediaReference;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that implements IVodPlayerInterface, used as the VOD player
 *
 */

public class VodPlayerFragment extends ParentPlayerFragment<IVodPlayerInterface, VodPlayerPresenter<IVodPlayerInterface>> implements IVodPlayerInterface {


    /**
     * False while the user drags the seeker, so periodic updates do not override the drag; it
     * starts true.
     */
    private boolean isSeekingEnabled = true;
    /**
     * The pid travels in the arguments bundle under PID_PARAM.
     */
    public static VodPlayerFragment newInstance(String pid) {
        VodPlayerFragment newPlayer = new VodPlayerFragment();
        Bundle params = new Bundle();
        params.putString("PID_PARAM", pid);
        newPlayer.setArguments(params);
        return newPlayer;
    }

    @Override
    public VodPlayerPresenter<IVodPlayerInterface> createPresenter() {
        // The view is this fragment, and no LoggingInformation is passed.
        return new VodPlayerPresenter<>(this, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPlayerBottomPanel.disableUiElement(2);
        mPlayerBottomPanel.disableUiElement(3);
        mPlayerTopPanel.disableUiElement(2);
        mPlayerTopPanel.disableUiElement(3);
        // 6 and 7 are the next / previous buttons of the top panel
        if (mPlaylist == null || mPlaylist.size() <=1) {
            mPlayerTopPanel.disableUiElement(6);
            mPlayerTopPanel.disableUiElement(7);
        }
        // The media is handed to the presenter here, before the seeker max is read from its
        // current duration.
        setPlayableMedia();
        mPlayerBottomPanel.setSeekerMax((int) presenter.getCurrentDuration());
        // The updater started here is stopped in onDestroyView.
        presenter.startUpdater();
        // The offset is read as an int from OFFSET, defaulting to 0; zero goes through
        // playOrPause, and any other value starts playback at that position.
        long startOffset = getArguments().getInt("OFFSET", 0);
        if ( startOffset== 0) {
            presenter.playOrPause();
        } else {
            presenter.playMediaFromPosition(startOffset);
        }
    }

    /**
     * Finds the chosen item's position by counting the playlist entries before the first one whose
     * pid matches mMediaReference's, ignoring case, while copying every entry into the list for
     * the presenter. For example, pids A, B, C with B chosen give index 1. Without a playlist, the
     * single reference is used and the title comes from getMediaTitle.
     */
    public void setPlayableMedia() {
        List<IMediaReference> playableItemMetadataList = new ArrayList<>();
        if (mPlaylist != null) {
            int index = 0;
            boolean findPlayable = false;
            for (TnMediaReference pm : mPlaylist) {
                if (pm.getMediaReferencePid().equalsIgnoreCase(mMediaReference.getMediaReferencePid())) {
                    findPlayable = true;
                }
                if (!findPlayable) {
                    index++;
                }
                playableItemMetadataList.add(pm);
            }
            // The metadata and the parent's playlist get the same list and index, so
            // getCurrentEpisodeTitle reads the chosen item's entry.
            presenter.loadVodDetails(playableItemMetadataList, index);
            presenter.setPlaylist(playableItemMetadataList, index);
            updateButtonState(index);
            mPlayerTopPanel.setVodTitle(presenter.getCurrentEpisodeTitle());
        } else {
            presenter.loadVodDetails(mMediaReference);
            presenter.setPlayableMedia(mMediaReference);
            mPlayerTopPanel.setVodTitle(presenter.getMediaTitle());
        }
    }

    @Override
    public void onPreviousPressed() {
        // The presenter checks server availability first; the view changes later through
        // updateSurface.
        presenter.playPreviousMedia();
    }

    @Override
    public void onNextPressed() {
        presenter.playNextMedia();
    }

    @Override
    public void updateSurface(int currentPlayableIndex, String title) {
        mPlayerTopPanel.setVodTitle(title);
        updateButtonState(currentPlayableIndex);
    }

    /**
     * Element 7 is previous and 6 is next. With 3 items: index 0 disables 7, index 2 disables 6,
     * index 1 enables both. Each button is set on its own, so a button that is not disabled is
     * enabled.
     */
    private void updateButtonState (int currentPlayableIndex) {
        // Without a presenter there is no playlist to measure, so the buttons are left as they
        // are.
        if (presenter == null) {
            return;
        }
        if (currentPlayableIndex == 0) {
            mPlayerTopPanel.disableUiElement(7);
        } else {
            mPlayerTopPanel.enableUiElement(7);
        }
        if (currentPlayableIndex == presenter.getPlaylist().size() - 1) {
            mPlayerTopPanel.disableUiElement(6);
        } else {
            mPlayerTopPanel.enableUiElement(6);
        }
    }

    @Override
    public void onPlayPausePressed() {
        presenter.playOrPause();
    }

    @Override
    public void showPauseState() {
        super.showPauseState();
        mPlayingStateLayout.setVisibility(View.GONE);
        mPauseLayout.setVisibility(View.VISIBLE);
        mPlayerBottomPanel.showPauseState();
        // Pending MSG_HIDE_PLAYER_UI messages are dropped, so a hide scheduled earlier does not
        // fire while paused.
        mPlayerHandler.removeMessages(PlayerMessageHandler.MSG_HIDE_PLAYER_UI);
    }

    @Override
    public void showPlayingState(boolean isLive) {
        super.showPlayingState(isLive);
        mPauseLayout.setVisibility(View.GONE);
        mPlayingStateLayout.setVisibility(View.VISIBLE);
        mPlayerBottomPanel.showPlayingState();
    }

    @Override
    public void onUserSeek(int position) {
        // The chosen position goes to the presenter before updates resume, ending the drag begun
        // in onUserStartSeek.
        presenter.setSeekPositionTo(position);
        isSeekingEnabled = true;
    }

    @Override
    public void onUserStartSeek() {
        isSeekingEnabled = false;
    }

    @Override
    public void onUserChangeSeekerPosition(int position) {
        // During a drag, only the top panel's position label follows the seeker.
        mPlayerTopPanel.setVodCurrentPosition(position);
    }

    @Override
    public void updateSeekPosition(int progressPercent, long position) {
        super.updateSeekPosition(progressPercent, position);
        // The seeker max and the duration are refreshed on every update, so they follow a change
        // of media; the seeker and the position label are skipped while a drag is in progress.
        mPlayerBottomPanel.setSeekerMax((int) presenter.getCurrentDuration());
        mPlayerTopPanel.setVodDuration(presenter.getCurrentDuration());
        if (isSeekingEnabled) {
            mPlayerBottomPanel.updateSeeker((int)position);
            mPlayerTopPanel.setVodCurrentPosition(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the updater started in onViewCreated.
        presenter.stopUpdater();
    }

    @Override
    public void showServerNotAvailablePopup(final PendingPlayMeta meta) {
        // The dialog appears only when the current activity is a MainContentActivity; otherwise
        // nothing is shown and the pending action is dropped.
        Activity ac = CurrentActivityHolder.getInstance().activity;
        if (ac instanceof  MainContentActivity) {
            ((MainContentActivity)ac).showSeverUnAvailableDialog(new Callback() {
                @Override
                public void call() {
                    // Runs again the action named by meta.source, and for PLAY_NEXT and
                    // PLAY_PREVIOUS this repeats the server check; without a presenter nothing
                    // happens.
                    if (presenter != null) {
                        switch (meta.source) {
                            case PLAY_NEXT:
                                presenter.playNextMedia();
                                break;
                            case PLAY_PREVIOUS:
                                presenter.playPreviousMedia();
                                break;
                            case CHROME_CAST:
                                ((VodPlayerPresenter<?>) presenter).startPlayOnChromeCast();
                                break;
                        }
                    }
                }
            }, true);
        }
    }
}
