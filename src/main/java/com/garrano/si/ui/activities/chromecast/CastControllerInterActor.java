/*
 * Loads the live channel list for the cast controller, keeps only playable items, and reports the
 * result to the presenter callbacks. loadLiveSchedules first checks an in-memory cache together
 * with a call timestamp kept in shared preferences. If the cache is non-empty and the last
 * download started less than a minute ago, it returns the cache. Otherwise it builds a Proposer
 * request, stores the current time and downloads. The result is mapped to media references, cached
 * and delivered. On error the stored time is reset to 0 so the next call downloads again.
 */
package com.garrano.si.ui.activities.chromecast;

import com.google.common.base.Strings;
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
import com.teldalio.proplayer.models.IMediaReference;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class CastControllerInterActor {

    private static final String LIVE_SCHEDULE_PIDS = "PRO_59";
    /**
     * Sent instead of LIVE_SCHEDULE_PIDS when the user is authenticated as a guest (see
     * loadLiveSchedules).
     */
    private static final String LIVE_SCHEDULE_GUEST_PIDS = "PRO_62_PAC_PRO_SUB_TELENOR_HU_104";
    /**
     * One minute in milliseconds: the window in which a non-empty cache is returned instead of
     * downloading.
     */
    private static final long NEXT_CALL_AFTER = TimeUnit.MINUTES.toMillis(1);
    private CastControllerPresenter.CastControllerCallbacks mPresenterCallback;
    private Subscription mProposersSubscription, mDetailProposerSubscription;
    private Session mSession;
    /**
     * Last filtered list from onNext, replaced whole on each emission. It lives per instance,
     * while the timestamp is shared through preferences, so a new instance with an empty cache
     * always downloads.
     */
    private List<IMediaReference> cachedMediaReferences=new ArrayList<>();

    public CastControllerInterActor(CastControllerPresenter.CastControllerCallbacks mPresenterCallback) {
        this.mPresenterCallback = mPresenterCallback;
        mSession = new Session(OTTApplication.sContext);
    }

    public void loadLiveSchedules(final boolean needToShow) {

        // A stored 0 (never called, or reset after an error) always fails the window check.
        // Example: last call at T and now T+30000 gives T+60000 > T+30000, so the cache is used.
        long lastCallTime=SharedPreferencesUtil.getLongStore(OTTApplication.sContext, "LAST_LIVE_PLAYER_CHANNEL_CALL", 0L);
        // An empty cache forces a download even inside the window.
        if(!cachedMediaReferences.isEmpty()&&lastCallTime+NEXT_CALL_AFTER>System.currentTimeMillis()){

            if (mPresenterCallback != null)
                mPresenterCallback.onLiveSchedulesLoaded(needToShow,cachedMediaReferences);
            return;
        }

        Proposer mPropose = new Proposer();
        mPropose.pid = OTTApplication.isUserAuthenticatedAsGuest() ? LIVE_SCHEDULE_GUEST_PIDS : LIVE_SCHEDULE_PIDS;
        mPropose.layoutType = "card";
        // The time is recorded before the download starts. onError sets it back to 0.
        SharedPreferencesUtil.setLongStore(OTTApplication.sContext, "LAST_LIVE_PLAYER_CHANNEL_CALL", System.currentTimeMillis());
        // throttleFirst passes the first list and drops any others emitted within 500 microseconds
        // of it.
        mProposersSubscription = ProposerRxDataManager.getInstance().downloadAvailableLiveChannelsWithCache(
                mPropose, mSession.getToken())
                .throttleFirst(500, TimeUnit.MICROSECONDS)
                .map(new Func1<List<ProposerItem>, List<IMediaReference>>() {
                    @Override
                    public List<IMediaReference> call(List<ProposerItem> proposerItems) {

                        List<IMediaReference> tMediaReferences=new ArrayList<>();
                        // An item is kept only if its action is non-null with a non-empty type
                        // that resolves to play, and its itemType is non-empty with layout type 0.
                        // Anything else is silently dropped, so the result may be empty.
                        for (ProposerItem item : proposerItems) {
                            boolean hasPlayeeAction = false;
                            if (item.action != null && !Strings.isNullOrEmpty(item.action.type) && item.action.getActionType() == BaseContent.Action.TYPE.play) {
                                hasPlayeeAction = true;
                            }

                            boolean isValidation = false;
                            if (!Strings.isNullOrEmpty(item.itemType) && item.getLayoutType()  == 0) {
                                isValidation = true;
                            }
                            if (item.action != null && hasPlayeeAction && isValidation) {
                                tMediaReferences.add(new TnMediaReference(item));
                            }
                        }

                        return tMediaReferences;
                    }
                })

                .subscribe(new Subscriber<List<IMediaReference>>() {
                    @Override
                    public void onCompleted() {
                        unSubscribe(mProposersSubscription);
                    }

                    @Override
                    public void onError(Throwable e) {
                        unSubscribe(mProposersSubscription);
                        // Clearing the timestamp lets the next loadLiveSchedules call download
                        // again instead of waiting out the one-minute window.
                        SharedPreferencesUtil.setLongStore(OTTApplication.sContext, "LAST_LIVE_PLAYER_CHANNEL_CALL", 0L);
                        if (mPresenterCallback != null)
                            mPresenterCallback.onLiveSchedulesLoadFail();

                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<IMediaReference> tMediaReferences) {
                        // Only a successful emission updates the cache, so a failure leaves the
                        // previous list in place.
                        cachedMediaReferences=tMediaReferences;
                        if (mPresenterCallback != null)
                            mPresenterCallback.onLiveSchedulesLoaded(needToShow,tMediaReferences);
                    }
                });

    }

    /**
     * Chains two requests: the channel's current item, then that item's detail, sized to 70% of
     * the screen. Example: a 1080x1920 screen requests 756x1344, with the cast to int truncating
     * fractions.
     */
    private Observable<ProposerItemDetail> downloadChannelCurrentItem(String childPid) {

        return ProposerRxDataManager.getInstance().getCurrentContentOfChannel(childPid).flatMap(new Func1<DefaultItem, Observable<ProposerItemDetail>>() {
            @Override
            public Observable<ProposerItemDetail> call(DefaultItem defaultItem) {
                return ProposerRxDataManager.getInstance().getProposerItemDetail(defaultItem.pid,
                        (int) (Constant.SIZE.SCREEN_W * 0.7), (int) (Constant.SIZE.SCREEN_H * 0.7));
            }
        });

    }


    /**
     * Tolerates null and already-released subscriptions, so both onCompleted and onError may call
     * it.
     */
    private void unSubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }
}
