/*
 * Fetches the schedules for a time range and hands them to the presenter's callbacks as an ordered
 * map from channel to its events. loadLiveSchedules first runs a server availability check against
 * the current activity. Only an AVAILABLE status starts the request. That request sends the
 * session token, chains a second request for the proposers' images, and turns each resulting
 * Proposer into a TnEpgChannel. The two other handled statuses go straight to their own callbacks,
 * and each callback call is skipped when mCallbacks is null.
 */
package com.garrano.si.ui.fragments.epg;

import com.garrano.api.status.BeforeRequestListener;
import com.garrano.api.status.ServerAvailabilityChecker;
import com.garrano.api.status.ServerStatus;
import com.garrano.epgmodul.epg.domain.IEPGChannel;
import com.garrano.epgmodul.epg.domain.IEPGEvent;
import com.garrano.si.CurrentActivityHolder;
import com.garrano.si.OTTApplication;
import com.garrano.si.bl.Session;
import com.garrano.si.bo.epg.TnEpgChannel;
import com.garrano.si.data.Proposer;
import com.garrano.si.datamanager.ProposerRxDataManager;

import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class EpgInterActor {
    /**
     * Receives every outcome of a load. The presenter builds a new interactor with new callbacks
     * for each selected day, so one interactor reports to one day's callbacks.
     */
    private EpgPresenter.EpgInterActorCallbacks mCallbacks;
    /**
     * Built from the application context in the constructor; only its token is read, once per load
     * that reaches the AVAILABLE branch.
     */
    private Session mSession;
    /**
     * Reassigned by each load that reaches the AVAILABLE branch, replacing the previous reference.
     */
    private Subscription liveSchedulesSubscription;

    public EpgInterActor(EpgPresenter.EpgInterActorCallbacks callback) {
        mCallbacks = callback;
        mSession = new Session(OTTApplication.sContext);
    }

    /**
     * The presenter passes both bounds in seconds, a start and that start plus 86399, and they
     * reach getSchedules unchanged.
     */
    public void loadLiveSchedules(final long start, final long end) {
        // The listener is attached before check runs, and the status it receives is what picks the
        // branch below.
        new ServerAvailabilityChecker.Build().setBeforeRequestListener(new BeforeRequestListener() {
            @Override
            public void beforeRequest(ServerStatus serverStatus) {
                // A status without a case here produces no callback, so the view keeps whatever
                // state it had.
                switch (serverStatus) {
                    case AVAILABLE:
                        // The subscription is kept in a field. Completion or an error unsubscribes
                        // only its own subscriber.
                        liveSchedulesSubscription = ProposerRxDataManager.getInstance()
                                .getSchedules(start, end, mSession.getToken())
                                .flatMap(new Func1<List<Proposer>, Observable<List<Proposer>>>() {
                                    @Override
                                    public Observable<List<Proposer>> call(List<Proposer> proposers) {
                                        // The whole schedule list goes to the image request, and
                                        // the list that request emits is what onNext receives.
                                        return ProposerRxDataManager.getInstance().getImagesOfProposers(proposers);
                                    }
                                })
                                .subscribe(new Subscriber<List<Proposer>>() {
                                    @Override
                                    public void onCompleted() {
                                        // Unsubscribing this subscriber rather than the field
                                        // leaves a newer load untouched.
                                        if (!isUnsubscribed()) {
                                            unsubscribe();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (!isUnsubscribed()) {
                                            unsubscribe();
                                        }
                                        // An empty map is delivered on failure, so the presenter
                                        // still hides its progress bar and shows a day with no
                                        // channels.
                                        if (mCallbacks != null) {
                                            mCallbacks.onLiveSchedulesLoaded(new LinkedHashMap<IEPGChannel, List<IEPGEvent>>());
                                        }
                                    }

                                    @Override
                                    public void onNext(List<Proposer> proposers) {
                                        // Insertion order follows the emitted list. If two
                                        // channels are equal as keys, the later events replace the
                                        // earlier ones while the first position is kept.
                                        LinkedHashMap<IEPGChannel, List<IEPGEvent>> epgDetails = new LinkedHashMap<>();
                                        for (Proposer p : proposers) {
                                            TnEpgChannel channel = new TnEpgChannel(p);
                                            epgDetails.put(channel, channel.getEvents());
                                        }
                                        if (mCallbacks != null) {
                                            mCallbacks.onLiveSchedulesLoaded(epgDetails);
                                        }
                                    }
                                });
                        break;
                    case NOT_AVAILABLE:
                        if (mCallbacks != null) {
                            mCallbacks.onServerNotAvailable();
                        }
                        break;
                    case NO_INTERNET_CONNECTION:
                        if (mCallbacks != null) {
                            mCallbacks.onInternetNotAvailable();
                        }
                        break;
                }
            }
        }).check(CurrentActivityHolder.getInstance().activity);
    }
}
