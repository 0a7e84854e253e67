/*
 * Drives the live-TV player. It extends the parent presenter with channel zapping and channel-list
 * selection, each run only after a server-availability check, and keeps the program detail and the
 * neighbouring channels in the view current. Loading playable content also loads the live channel
 * list through the interactor. When the list arrives, the presenter rebuilds the playlist around
 * the channel already playing and posts view updates to the main thread. If the server is
 * unavailable, a PendingPlayMeta naming the attempted step goes to the view's popup. With no
 * internet connection, only a message is shown.
 */
package com.garrano.si.ui.fragments.player.base.live.presenter;

import android.os.Handler;
import android.os.Looper;

import com.google.common.base.Strings;
import com.garrano.api.status.BeforeRequestListener;
import com.garrano.api.status.ServerAvailabilityChecker;
import com.garrano.api.status.ServerStatus;
import com.garrano.si.OTTApplication;
import com.garrano.si.bo.player.LoggingInformation;
import com.garrano.si.data.ProposerItemDetail;
import com.garrano.si.ui.fragments.player.base.PendingPlayMeta;
import com.garrano.si.ui.fragments.player.base.PlaySource;
import com.garrano.si.ui.fragments.player.base.live.view.ILivePlayerInterface;
import com.garrano.si.ui.fragments.player.base.live.view.controller.channels.IChannelListControllerDelegate;
import com.garrano.si.ui.fragments.player.base.parent.presenter.ParentPlayerPresenter;
import com.teldalio.proplayer.models.IMediaReference;
import com.teldalio.proplayer.models.IPlayableContent;

import java.util.List;

/**
 * Also acts as the channel-list controller delegate, so picks from the channel list arrive in
 * channelSelected.
 */
public class LivePlayerPresenter<S extends ILivePlayerInterface> extends ParentPlayerPresenter<S> implements IChannelListControllerDelegate {

    private LivePlayerInterActor mInterActor;

    public LivePlayerPresenter(S view, LoggingInformation loggingInformation) {
        super(view, loggingInformation);
        // The callback is an inner class, so interactor results reach this presenter's getView and
        // playlist state.
        mInterActor = new LivePlayerInterActor(new LivePlayerInterActorCallback());
    }

    /**
     * The parent steps back in the playlist only on AVAILABLE. The detail is requested after that
     * step because loadLiveDetail reads the current reference the parent has just changed.
     */
    @Override
    public void playPreviousMedia() {
        new ServerAvailabilityChecker.Build()
                .setBeforeRequestListener(new BeforeRequestListener() {
                    @Override
                    public void beforeRequest(ServerStatus status) {
                        switch (status) {
                            case AVAILABLE:
                                LivePlayerPresenter.super.playPreviousMedia();
                                loadLiveDetail(getCurrentMediaReference().getMediaReferencePid());
                                break;
                            case NOT_AVAILABLE:
                                if (getView() != null) {
                                    // No position is stored here, since "previous" is relative to
                                    // whatever is playing.
                                    getView().showServerNotAvailablePopup(new PendingPlayMeta(PlaySource.PLAY_PREVIOUS));
                                }
                                break;
                            case NO_INTERNET_CONNECTION:
                                if (getView() != null) {
                                    getView().showInternetConnectionNotAvailable();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                })
                .check(OTTApplication.sContext);
    }

    /**
     * Mirrors playPreviousMedia in the forward direction and stores PLAY_NEXT when the server is
     * unavailable.
     */
    @Override
    public void playNextMedia() {
        new ServerAvailabilityChecker.Build()
                .setBeforeRequestListener(new BeforeRequestListener() {
                    @Override
                    public void beforeRequest(ServerStatus status) {
                        switch (status) {
                            case AVAILABLE:
                                LivePlayerPresenter.super.playNextMedia();
                                loadLiveDetail(getCurrentMediaReference().getMediaReferencePid());
                                break;
                            case NOT_AVAILABLE:
                                if (getView() != null) {
                                    getView().showServerNotAvailablePopup(new PendingPlayMeta(PlaySource.PLAY_NEXT));
                                }
                                break;
                            case NO_INTERNET_CONNECTION:
                                if (getView() != null) {
                                    getView().showInternetConnectionNotAvailable();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                })
                .check(OTTApplication.sContext);
    }

    public void loadLiveSchedules() {
        if (mInterActor != null) {
            mInterActor.loadLiveSchedules();
        }
    }

    public void loadLiveDetail(String pid) {
        if (mInterActor != null) {
            mInterActor.loadLiveScheduleDetail(pid);
        }
    }

    /**
     * position is an index into the current playlist, which the interactor's channel list sets.
     */
    @Override
    public void channelSelected(final int position) {
        new ServerAvailabilityChecker.Build()
                .setBeforeRequestListener(new BeforeRequestListener() {
                    @Override
                    public void beforeRequest(ServerStatus status) {
                        switch (status) {
                            case AVAILABLE:
                                // Switches the playlist to the picked index, loads its program
                                // detail, then closes the channel list.
                                playMediaFromPlaylistAtIndex(position);
                                loadLiveDetail(getCurrentMediaReference().getMediaReferencePid());
                                if (getView() != null) {
                                    getView().hideChannelList();
                                }
                                break;
                            case NOT_AVAILABLE:
                                if (getView() != null) {
                                    // Keeps the picked index with PLAY_LIST and also hides the
                                    // controllers while the popup shows.
                                    getView().showServerNotAvailablePopup(new PendingPlayMeta(PlaySource.PLAY_LIST, position));
                                    getView().hideControllers();
                                }
                                break;
                            case NO_INTERNET_CONNECTION:
                                if (getView() != null) {
                                    getView().showInternetConnectionNotAvailable();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                })
                .check(OTTApplication.sContext);
    }

    /**
     * These methods are called from the interactor's subscribers, so view work is posted to the
     * main looper. getView is checked again inside each Runnable because the view may detach
     * before it runs.
     */
    public class LivePlayerInterActorCallback {


        public void onLiveSchedulesLoaded(final List<IMediaReference> schedulesList) {
            // The playlist is re-anchored on the calling thread, before posting. The Runnable then
            // reads previous, current and next from the updated playlist.
            setupCurrentMediaReference(schedulesList);
            if (getView() != null) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            getView().onSchedulesLoaded(schedulesList);
                            getView().onUpdateSchedules(getPreviousMediaReference(), getCurrentMediaReference(), getNextMediaReference());
                        }
                    }
                });
            }
        }

        public void onLiveDetailLoaded(final ProposerItemDetail detail) {
            if (getView() != null) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            // detail is null when the detail request failed.
                            getView().updateScheduleDetail(detail);
                            getView().onUpdateSchedules(getPreviousMediaReference(), getCurrentMediaReference(), getNextMediaReference());
                        }
                    }
                });
            }
        }

        /**
         * A failed list load changes nothing, so the view keeps any channels it already shows.
         */
        public void onLiveSchedulesLoadFail(){
        }
    }

    /**
     * Finds the playing pid in the new list, ignoring case, and installs the list as the playlist
     * at that index. With current pid "abc" and list pids [x, ABC, y], it calls setPlaylist(list,
     * 1). An empty list, an empty current pid or a pid not in the list leaves the playlist
     * unchanged.
     */
    private void setupCurrentMediaReference(List<IMediaReference> schedules) {
        if (schedules == null || schedules.isEmpty()) {
            return;
        }

        String currentPid = getCurrentMediaReference().getMediaReferencePid();
        if (Strings.isNullOrEmpty(currentPid)) {
            return;
        }

        int currentProposer = 0;
        for (IMediaReference schedule : schedules) {
            if (currentPid.equalsIgnoreCase(schedule.getMediaReferencePid())) {
                setPlaylist(schedules, currentProposer);
                break;
            }
            currentProposer++;
        }
    }

    @Override
    protected void loadPlayableContentFromMediaReference() {
        // The parent starts loading content first. Schedules are then requested, and a fresh
        // in-memory cache returns them at once, re-anchoring the playlist inside this call.
        super.loadPlayableContentFromMediaReference();
        loadLiveSchedules();
    }

    @Override
    public void playableContentLoaded(IPlayableContent playableContent) {
        super.playableContentLoaded(playableContent);
    }

    @Override
    public boolean isPlaylistReplayEnabled() {
        // Always reports playlist replay as enabled to the parent presenter's playlist logic.
        return true;
    }
}
