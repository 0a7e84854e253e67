/*
 * Builds a screen's list of proposers, fills in each proposer's items, and pushes snapshots to a
 * listener as the list fills. Subclasses supply the starting list through loadProposers, which the
 * constructor wires into a pipeline. That pipeline filters the list, adds fixed entries, and loads
 * items for each entry one after another off the main thread. After every step it posts a copy of
 * the working list to the main thread. A finished download is kept in allProposers, which
 * startUpdate later uses to reload items for chosen proposers. Starting either kind of run first
 * cancels any run still active.
 */
package com.garrano.si.datamanager;

import com.garrano.si.OTTApplication;
import com.garrano.si.bl.Session;
import com.garrano.si.data.Proposer;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public abstract class BaseDataDownloader {
    /**
     * Guards the copy of a finished download into allProposers.
     */
    private Object lock = new Object();
    protected Session session;
    /**
     * Set only by the two-argument constructor and null otherwise; loadProposers implementations
     * may read it.
     */
    protected Proposer proposer;
    /**
     * Built once in the constructor; every startDownload call subscribes to this same Observable
     * again.
     */
    protected Observable<List<Proposer>> proposerDataDownloaderObservable;
    protected Observer<List<Proposer>> proposerDataResultListener;
    /**
     * Holds the result of the last completed download. startUpdate edits it in place, so an update
     * before any finished download finds no entries to replace.
     */
    protected List<Proposer> allProposers = new ArrayList<>();
    private Subscription downloaderSubscription;
    private Subscription updateSubscription;

    /**
     * Placed at the front of the list each time a download runs. It is read when the map step
     * executes, not when the pipeline is built, so subclasses can fill it before startDownload.
     */
    protected List<Proposer> additionalElement = new ArrayList<>();

    public BaseDataDownloader(Observer<List<Proposer>> aProposerDataResultListener) {
        session = new Session(OTTApplication.sContext);
        // Session must be assigned first because building the pipeline calls loadProposers, and
        // subclasses use the session token there. The listener field is read only when data
        // arrives, so it can be assigned after.
        proposerDataDownloaderObservable = createDataDownloadSequence();
        proposerDataResultListener = aProposerDataResultListener;
    }

    public BaseDataDownloader(Observer<List<Proposer>> aProposerDataResultListener, Proposer aProposer) {
        session = new Session(OTTApplication.sContext);
        proposer = aProposer;
        // Proposer is assigned before the pipeline is built because loadProposers may use it at
        // that moment.
        proposerDataDownloaderObservable = createDataDownloadSequence();
        proposerDataResultListener = aProposerDataResultListener;
    }

    /**
     * The listener receives intermediate snapshots and then, on the main thread, the list of
     * proposers emitted by the item loads in order, followed by onCompleted or an error.
     */
    public void startDownload() {
        unsubscribeAll();
        downloaderSubscription = proposerDataDownloaderObservable.subscribe(proposerDataResultListener);
    }

    /**
     * Reloads items only for the given proposers, merges them into allProposers, and finally hands
     * the listener a copy of the merged list.
     */
    public void startUpdate(List<Proposer> proposers) {
        unsubscribeAll();
        updateSubscription = createDataUpdateHandler(proposers).subscribe(proposerDataResultListener);
    }

    /**
     * Skips subscriptions that are null or already ended, so it can be called before anything has
     * started.
     */
    public void unsubscribeAll() {
        if (downloaderSubscription != null && !downloaderSubscription.isUnsubscribed()) {
            downloaderSubscription.unsubscribe();
        }
        if (updateSubscription != null && !updateSubscription.isUnsubscribed()) {
            updateSubscription.unsubscribe();
        }
    }

    private void dispatchOnMain(List<Proposer> aProposers) {
        final Observer<List<Proposer>> listener = proposerDataResultListener;
        // Copies the list on the calling thread before switching threads, so later edits to the
        // working list cannot change the snapshot the listener gets.
        Observable.just(new ArrayList<Proposer>(aProposers))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Proposer>>() {
                    @Override
                    public void call(List<Proposer> snapshot) {
                        listener.onNext(snapshot);
                    }
                });
    }

    /**
     * Called for every entry in both pipelines; each proposer it emits replaces list entries that
     * match it by pid.
     */
    protected Observable<Proposer> loadItemsOfProposer(Proposer aProposer){
        return ProposerRxDataManager.getInstance().getItemsOfProposer(aProposer, session.getToken());
    }

    protected Observable<List<Proposer>> createDataDownloadSequence() {
        // Created once per pipeline and shared by every subscription to it, which is why the map
        // step clears it before refilling.
        final List<Proposer> tempAllProposer = new ArrayList<>();

        // The chain is subscribed on an I/O thread, so loadProposers' work and every step below
        // run off the main thread; only the final list is observed on the main thread.
        return loadProposers()
                .map(new Func1<List<Proposer>, List<Proposer>>() {
                    @Override
                    public List<Proposer> call(List<Proposer> proposers) {
                        tempAllProposer.clear();
                        // A null list from loadProposers still yields the additional, newsletter
                        // and logo entries.
                        if (proposers != null) {
                            // this is to filter out proposer of unknown type
                            for (int i = 0; i < proposers.size(); i++) {
                                if (proposers.get(i).layoutType != null) {
                                    tempAllProposer.add(proposers.get(i));
                                }
                            }
                        }

                        if (!additionalElement.isEmpty()) {
                            // Example: loaded [A, B with null layoutType] plus additionalElement
                            // [X] ends as [X, A, newsletter, logo] after the next two additions.
                            tempAllProposer.addAll(0, additionalElement);
                        }

                        // Newsletter
                        final Proposer newsLetter = Proposer.createNewsLetterProposer();
                        tempAllProposer.add(newsLetter);

                        // Logo
                        final Proposer lastItem = Proposer.createLogoProposer();
                        tempAllProposer.add(lastItem);

                        // Pushes the placeholder list before any items load. A copy is posted
                        // to the main thread.
                        if (proposerDataResultListener != null) {
                            dispatchOnMain(tempAllProposer);
                        }

                        return tempAllProposer;
                    }
                })
                .flatMapIterable(new Func1<List<Proposer>, Iterable<Proposer>>() {
                    @Override
                    public Iterable<Proposer> call(List<Proposer> proposers) {
                        return proposers;
                    }
                })
                .concatMap(new Func1<Proposer, Observable<Proposer>>() {
                    @Override
                    public Observable<Proposer> call(Proposer proposer) {
                        return loadItemsOfProposer(proposer);
                    }
                })
                .doOnNext(new Action1<Proposer>() {
                    @Override
                    public void call(Proposer proposer) {
                        // Every entry whose pid matches, ignoring case, is replaced by the loaded
                        // proposer with its loader hidden. A copy of the list is sent on the
                        // main thread after each load.
                        for (int i = 0; i < tempAllProposer.size(); i++) {
                            Proposer proposerRef = tempAllProposer.get(i);
                            // A loaded proposer with a null pid matches nothing, and list entries
                            // with a null pid are never replaced.
                            if (proposerRef.pid != null && proposerRef.pid.equalsIgnoreCase(proposer.pid)) {
                                proposer.isLoaderVisible = false;
                                tempAllProposer.set(i, proposer);
                            }
                        }

                        // dispatch result
                        if (proposerDataResultListener != null) {
                            dispatchOnMain(tempAllProposer);
                        }

                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        synchronized (lock) {
                            allProposers.clear();
                            allProposers.addAll(tempAllProposer);
                        }
                    }
                }).toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reuses the download's per-item loading but edits allProposers instead of a fresh working
     * list, so it depends on an earlier completed download.
     */
    protected Observable<List<Proposer>> createDataUpdateHandler(List<Proposer> proposers) {
        // update Item inside of Proposers
        Observable<List<Proposer>> proposerItemsSequence = Observable.just(proposers)
                .flatMapIterable(new Func1<List<Proposer>, Iterable<Proposer>>() {
                    @Override
                    public Iterable<Proposer> call(List<Proposer> proposers) {
                        return proposers;
                    }
                })
                .concatMap(new Func1<Proposer, Observable<Proposer>>() {
                    @Override
                    public Observable<Proposer> call(Proposer proposer) {
                        return loadItemsOfProposer(proposer);
                    }
                })
                .doOnNext(new Action1<Proposer>() {
                    @Override
                    public void call(Proposer proposer) {
                        // Replaces every pid match in allProposers, as the download does, and
                        // posts a copy after each load.
                        for (int i = 0; i < allProposers.size(); i++) {
                            Proposer proposerRef = allProposers.get(i);
                            if (proposerRef.pid != null && proposerRef.pid.equalsIgnoreCase(proposer.pid)) {
                                proposer.isLoaderVisible = false;
                                allProposers.set(i, proposer);
                            }
                        }

                        // dispatch result
                        if (proposerDataResultListener != null) {
                            dispatchOnMain(allProposers);
                        }

                    }
                }).toList();

        // Wraps the allProposers list object itself, so the zip step below edits the field in
        // place.
        final Observable<List<Proposer>> currentProposersSequence = Observable.just(allProposers);

        // zip pairs the single list of reloaded proposers, emitted once all loads finish, with
        // allProposers.
        return Observable.zip(proposerItemsSequence, currentProposersSequence, new Func2<List<Proposer>, List<Proposer>, List<Proposer>>() {
            @Override
            public List<Proposer> call(List<Proposer> updatedProposers, List<Proposer> currentProposers) {
                for (Proposer updatedProposer: updatedProposers) {
                    int i = 0;
                    for (Proposer proposer: currentProposers) {
                        // Matches by getId, ignoring case, and replaces only the first matching
                        // entry, unlike the pid loops, which replace every match.
                        if (updatedProposer.getId().equalsIgnoreCase(proposer.getId())) {
                            currentProposers.set(i, updatedProposer);
                            break;
                        }
                        i++;
                    }
                }
                // Returns a copy, so the listener does not hold the allProposers list itself.
                return new ArrayList<>(currentProposers);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Called once, from the constructor while the pipeline is built; session is set by then, and
     * so is proposer when the two-argument constructor was used.
     */
    protected abstract Observable<List<Proposer>> loadProposers();
}
