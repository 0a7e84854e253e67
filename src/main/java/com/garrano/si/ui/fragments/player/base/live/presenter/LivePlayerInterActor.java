/*
 * Loads live-channel data for the live player and reports it through the presenter's callback.
 * loadLiveSchedules asks for the channel list using a proposer pid chosen by guest status. It
 * keeps only items with a play action and layout type 0, turns them into media references and
 * holds them in memory. It refetches only when that list is empty or a minute has passed, using a
 * timestamp in shared preferences. loadLiveScheduleDetail gets the program now on a channel
 * through two chained requests and caches it per channel pid.
 */
package com.garrano.si.ui.fragments.player.base.live.presenter;

import com.google.common.base.Strings;
import com.garrano.api.utils.APIConstant;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.OTTApplication;
import com.garrano.si.bl.Session;
import com.garrano.si.bo.player.TnMediaReference;
import com.garrano.si.data.BaseContent;
import com.garrano.si.data.DefaultItem;
import com.garrano.si.data.Proposer;
import com.garrano.si.data.ProposerItem;
import com.garrano.si.data.ProposerItemDetail;
import com.garrano.si.datamanager.ProposerRxDataManager;
import com.garrano.si.utils.Constant;
import com.garrano.si.utils.Util;
import com.teldalio.proplayer.models.IMediaReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class LivePlayerInterActor {
    /**
     * 1 * 60 * 1000 = 60000 ms, so cached schedules are reused for one minute after the last
     * request.
     */
    private static final long NEXT_CALL_AFTER = 1 * 60 * 1000l;
    private static final String LIVE_SCHEDULE_PIDS = "PRO_59";
    private static final String LIVE_SCHEDULE_GUEST_PIDS = "PRO_62_PAC_PRO_SUB_TELENOR_HU_104";

    private List<IMediaReference> cachedMediaReferences = new ArrayList<>();
    private Map<String, ProposerItemDetail> cachedDetail = new HashMap<>();
    private Subscription mLiveProposersSubscription;
    private LivePlayerPresenter.LivePlayerInterActorCallback mPresenterCallback;
    private Session mSession;
    private Subscription mLiveDetailProposerSubscription;

    public LivePlayerInterActor(LivePlayerPresenter.LivePlayerInterActorCallback presenterCallback) {
        mPresenterCallback = presenterCallback;
        mSession = new Session(OTTApplication.sContext);
    }

    public void loadLiveSchedules() {
        long lastTimeLiveChannelsCalled = SharedPreferencesUtil.getLongStore(OTTApplication.sContext, "LAST_LIVE_PLAYER_CHANNEL_CALL", 0L);
        // Both conditions must hold. With a request at time T and a non-empty cache, a call at
        // T+30s gets the cache, while a call at T+61s refetches. The cache lives only in memory,
        // so a new instance always fetches, even when the stored timestamp is recent.
        if (!cachedMediaReferences.isEmpty() && lastTimeLiveChannelsCalled + NEXT_CALL_AFTER > System.currentTimeMillis()) {
            if (mPresenterCallback != null) {
                mPresenterCallback.onLiveSchedulesLoaded(cachedMediaReferences);
            }
            return;
        }

        Proposer proposersParam = new Proposer();
        // Guest users get a different proposer pid, so they see a different channel set.
        proposersParam.pid = OTTApplication.isUserAuthenticatedAsGuest() ? LIVE_SCHEDULE_GUEST_PIDS : LIVE_SCHEDULE_PIDS;
        proposersParam.layoutType = "card";

        // The timestamp is stored when the request starts, not when it succeeds. onError sets it
        // back to 0 so the next call refetches.
        SharedPreferencesUtil.setLongStore(OTTApplication.sContext, "LAST_LIVE_PLAYER_CHANNEL_CALL", System.currentTimeMillis());
        mLiveProposersSubscription = ProposerRxDataManager.getInstance().downloadAvailableLiveChannelsWithCache(proposersParam, mSession.getToken())
                .map(new Func1<List<ProposerItem>, List<IMediaReference>>() {
                    @Override
                    public List<IMediaReference> call(List<ProposerItem> proposerItems) {
                        List<IMediaReference> mapedProposers = new ArrayList<>();
                        for (ProposerItem proposerItem : proposerItems) {
                            // An item counts only if its action exists, has a non-empty type and
                            // resolves to the play action type.
                            boolean isPlayAction = proposerItem.action != null
                                    && !Strings.isNullOrEmpty(proposerItem.action.type)
                                    && proposerItem.action.getActionType() == BaseContent.Action.TYPE.play;
                            // The item also needs a non-empty itemType and a layout type of 0.
                            // Items failing either test never reach the player list.
                            boolean isProposerLayoutTypeCard = !Strings.isNullOrEmpty(proposerItem.itemType)
                                    && proposerItem.getLayoutType() == 0;

                            if (proposerItem.action != null && isPlayAction && isProposerLayoutTypeCard) {
                                mapedProposers.add(new TnMediaReference(proposerItem));
                            }
                        }
                        return mapedProposers;
                    }
                })
                .subscribe(new Subscriber<List<IMediaReference>>() {
                    @Override
                    public void onCompleted() {
                        unSubscribe(this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        unSubscribe(this);
                        SharedPreferencesUtil.setLongStore(OTTApplication.sContext, "LAST_LIVE_PLAYER_CHANNEL_CALL", 0L);
                        if (mPresenterCallback != null) {
                            mPresenterCallback.onLiveSchedulesLoadFail();
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<IMediaReference> liveChannels) {
                        // Replaces the cache as a whole. An empty filtered list is stored too, but
                        // the cache check above needs a non-empty list, so the next call fetches
                        // again.
                        cachedMediaReferences = liveChannels;
                        if (mPresenterCallback != null) {
                            mPresenterCallback.onLiveSchedulesLoaded(liveChannels);
                        }
                    }
                });
    }

    public void loadLiveScheduleDetail(final String pid) {
        // A cached detail is reused only while its startTime, in seconds, is still ahead of now.
        // With startTime 100, the cached entry serves until 100000 ms. Once that program has
        // started, the detail is fetched again.
        if (cachedDetail.containsKey(pid) && cachedDetail.get(pid).startTime * 1000L > System.currentTimeMillis()) {
            if (mPresenterCallback != null) {
                mPresenterCallback.onLiveDetailLoaded(cachedDetail.get(pid));
            }
            return;
        }

        // A schedule-list request still in flight is cancelled before the detail request starts.
        // Its onNext then never fills the cache, so a later loadLiveSchedules fetches again.
        if (mLiveProposersSubscription != null && !mLiveProposersSubscription.isUnsubscribed()) {
            ProposerRxDataManager.getInstance().cancelAll(APIConstant.REQUEST_TAG.CURRENT_PROGRAM_ON_CHANNEL);
            mLiveProposersSubscription.unsubscribe();
            mLiveProposersSubscription = null;
        }

        mLiveDetailProposerSubscription = downloadChannelCurrentItem(pid).
                subscribe(new Subscriber<ProposerItemDetail>() {
                    @Override
                    public void onCompleted() {
                        unSubscribe(this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        unSubscribe(this);
                        if (mPresenterCallback != null) {
                            // On failure the presenter gets null, which it passes on to the view
                            // as the schedule detail.
                            mPresenterCallback.onLiveDetailLoaded(null);
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ProposerItemDetail proposerItemDetail) {
                        cachedDetail.put(pid, proposerItemDetail);
                        if (mPresenterCallback != null) {
                            mPresenterCallback.onLiveDetailLoaded(proposerItemDetail);
                        }
                    }
                });
    }

    /**
     * The first request finds the item now on the channel pid. flatMap then asks for that item's
     * detail using the item's own pid, a 220 dp width in pixels and the screen-width size
     * constant. The result is still cached under the channel pid.
     */
    private Observable<ProposerItemDetail> downloadChannelCurrentItem(String pid) {
        return ProposerRxDataManager.getInstance().getCurrentContentOfChannel(pid)
                .flatMap(new Func1<DefaultItem, Observable<ProposerItemDetail>>() {
                    @Override
                    public Observable<ProposerItemDetail> call(DefaultItem defaultItem) {
                        int elWidth = Util.convertDpToPixel(220, OTTApplication.getInstance().getApplicationContext());
                        return ProposerRxDataManager.getInstance().getProposerItemDetail(defaultItem.pid, elWidth, Constant.SIZE.SCREEN_W);
                    }
                });
    }


    /**
     * The guard lets both onCompleted and onError release a subscriber without unsubscribing it
     * twice.
     */
    private void unSubscribe(Subscription tag) {
        if (tag != null && !tag.isUnsubscribed()) {
            tag.unsubscribe();
        }
    }
}
