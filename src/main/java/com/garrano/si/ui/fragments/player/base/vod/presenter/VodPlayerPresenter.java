/*
 * Drives VOD playback on top of ParentPlayerPresenter and holds metadata for either a playlist of
 * episodes or one item, depending on which loadVodDetails overload ran. Next and previous requests
 * first go through ServerAvailabilityChecker. Only an AVAILABLE result hands the switch to the
 * parent and then gives the view the new index and title. Other results make the view show a
 * connection or server message. A flag raised on each successful switch lets onPlayerStateChanged
 * skip closing the player on the next END_OF_MEDIA; otherwise that state sends EventManager events
 * that close the player.
 */
package com.garrano.si.ui.fragments.player.base.vod.presenter;

import com.garrano.api.status.BeforeRequestListener;
import com.garrano.api.status.ServerAvailabilityChecker;
import com.garrano.api.status.ServerStatus;
import com.garrano.si.OTTApplication;
import com.garrano.si.bo.player.LoggingInformation;
import com.garrano.si.bo.player.PlayerMetaInformation;
import com.garrano.si.events.ChangePlayerDisplayMode;
import com.garrano.si.events.ClosePlayerEvent;
import com.garrano.si.events.EventManager;
import com.garrano.si.ui.fragments.player.base.PendingPlayMeta;
import com.garrano.si.ui.fragments.player.base.PlaySource;
import com.garrano.si.ui.fragments.player.base.parent.presenter.ParentPlayerPresenter;
import com.garrano.si.ui.fragments.player.base.vod.view.IVodPlayerInterface;
import com.teldalio.proplayer.models.IMediaReference;
import com.teldalio.proplayer.models.PlayerState;

import java.util.ArrayList;
import java.util.List;

/**
 * Base presenter for VOD player
 *
 */

public class VodPlayerPresenter<S extends IVodPlayerInterface> extends ParentPlayerPresenter<S> {

    /**
     * Metadata for a single item, set only by the single-item loadVodDetails and read by
     * getMediaTitle.
     */
    PlayerMetaInformation mSingleMeta;
    /**
     * Metadata per playlist entry, in playlist order; being non-null is what isSereies reports as
     * series mode.
     */
    ArrayList<PlayerMetaInformation> mSeriesMeta;
    /**
     * Set true just before each successful next/previous switch and cleared on every END_OF_MEDIA,
     * so at most one end of media after a switch passes without closing the player.
     */
    private boolean isConentSwitched = false;

    public VodPlayerPresenter(S view, LoggingInformation loggingInformation){
        super(view, loggingInformation);
    }

    /**
     * Rebuilds mSeriesMeta from scratch on each call by casting every reference, so every element
     * must be a PlayerMetaInformation or the cast throws ClassCastException.
     */
    public void loadVodDetails(List<IMediaReference> series, int currentPlayableIndex) {
        mSeriesMeta = new ArrayList<>();
        for (IMediaReference pm: series) {
            mSeriesMeta.add((PlayerMetaInformation) pm);
        }
    }

    /**
     * The reference must be a PlayerMetaInformation; mSeriesMeta is left as it was.
     */
    public void loadVodDetails(IMediaReference singleMediaMeta) {
        mSingleMeta = (PlayerMetaInformation) singleMediaMeta;
    }

    /**
     * Looks up the entry at the inherited current index, so the list overload of loadVodDetails
     * must have run and that index must lie within mSeriesMeta.
     */
    public String getCurrentEpisodeTitle() {
        return mSeriesMeta.get(getCurrentIndex()).currentEpisodeTitle;
    }

    /**
     * The position indexes mSeriesMeta directly; a value outside the list throws
     * IndexOutOfBoundsException.
     */
    public String getEpisodeTitle(int position) {
        return mSeriesMeta.get(position).currentEpisodeTitle;
    }

    /**
     * Needs the single-item loadVodDetails to have run first, as mSingleMeta starts null.
     */
    public String getMediaTitle() {
        return mSingleMeta.currentProgramTitle;
    }

    public boolean isSereies() {
        return mSeriesMeta != null;
    }

    @Override
    public void playPreviousMedia() {
        // The switch waits on a server availability check made with the application context;
        // nothing changes until beforeRequest reports a status.
        new ServerAvailabilityChecker.Build()
                .setBeforeRequestListener(new BeforeRequestListener() {
                    @Override
                    public void beforeRequest(ServerStatus status) {
                        // Only these three statuses are handled; any other value does nothing.
                        switch (status) {
                            case AVAILABLE:
                                // The flag is raised before the parent switches, so an
                                // END_OF_MEDIA raised during the switch already finds it set.
                                isConentSwitched = true;
                                VodPlayerPresenter.super.playPreviousMedia();
                                if (getView() != null) {
                                    // Runs after the parent has moved the index: in series mode
                                    // the title is the episode title at that index, otherwise the
                                    // single title. For example, at index 1 the view gets 1 and
                                    // the title of entry 1.
                                    getView().updateSurface(getCurrentIndex(), isSereies()?getCurrentEpisodeTitle():getMediaTitle());
                                }
                                break;
                            case NO_INTERNET_CONNECTION:
                                if (getView() != null) {
                                    getView().showInternetConnectionNotAvailable();
                                }
                                break;
                            case NOT_AVAILABLE:
                                if (getView() != null) {
                                    // PLAY_PREVIOUS tells the view's dialog callback which action
                                    // to run again.
                                    getView().showServerNotAvailablePopup(new PendingPlayMeta(PlaySource.PLAY_PREVIOUS));
                                }
                                break;
                        }
                    }
                })
                .check(OTTApplication.sContext);

    }

    @Override
    public void onPlayerStateChanged(PlayerState state) {
        // The parent handles the state first; this adds only the end-of-media handling.
        super.onPlayerStateChanged(state);
        switch (state) {
            case END_OF_MEDIA:
                // An end reached without a preceding switch first leaves the display mode and then
                // closes the player, through two events sent in that order.
                if (!isConentSwitched) {
                    EventManager.getInstance().sendEvent(new ChangePlayerDisplayMode(false));
                    EventManager.getInstance().sendEvent(new ClosePlayerEvent());
                }
                // Cleared on every END_OF_MEDIA, whether or not it was skipped.
                isConentSwitched = false;
                break;
            default:
                break;
        }


    }

    @Override
    public void playNextMedia() {
        // Same flow as playPreviousMedia, but moving forward, with PLAY_NEXT recorded for the
        // dialog callback when the server is not available.
        new ServerAvailabilityChecker.Build()
                .setBeforeRequestListener(new BeforeRequestListener() {
                    @Override
                    public void beforeRequest(ServerStatus status) {
                        switch (status) {
                            case AVAILABLE:
                                isConentSwitched = true;
                                VodPlayerPresenter.super.playNextMedia();
                                if (getView() != null) {
                                    getView().updateSurface(getCurrentIndex(), isSereies() ? getCurrentEpisodeTitle() : getMediaTitle());
                                }
                                break;
                            case NO_INTERNET_CONNECTION:
                                if (getView() != null) {
                                    getView().showInternetConnectionNotAvailable();
                                }
                                break;
                            case NOT_AVAILABLE:
                                if (getView() != null) {
                                    getView().showServerNotAvailablePopup(new PendingPlayMeta(PlaySource.PLAY_NEXT));
                                }
                                break;
                        }
                    }
                })
                .check(OTTApplication.sContext);
    }
}
