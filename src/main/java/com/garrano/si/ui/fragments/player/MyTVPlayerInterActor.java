/*
 * Loads the playable content for a media reference through ContentRxDataManager, using the session
 * token. It hands the result, or a resolved error message, back to the presenter passed at
 * construction. Each new load cancels one still running, so only the latest request reports.
 */
package com.garrano.si.ui.fragments.player;

import com.garrano.si.OTTApplication;
import com.garrano.si.bl.Session;
import com.garrano.si.bo.player.TnPlayableContent;
import com.garrano.si.data.PlayableContent;
import com.garrano.si.datamanager.ContentRxDataManager;
import com.teldalio.proplayer.interactors.AbstractMediaInfoLoaderInteractor;
import com.teldalio.proplayer.models.IMediaReference;
import com.teldalio.proplayer.presenter.BasePlayerPresenter;

import rx.Subscriber;
import rx.Subscription;

public class MyTVPlayerInterActor extends AbstractMediaInfoLoaderInteractor {

    private Session mSession;
    /**
     * Handle of the pending load, kept so that a newer request can cancel it.
     */
    private Subscription playableContentSubscription;

    public MyTVPlayerInterActor(BasePlayerPresenter presenter) {
        super(presenter);
        this.mSession = new Session(OTTApplication.sContext);
    }

    @Override
    public void loadPlayableContentFromMediaReference(IMediaReference iMediaReference) {
        // A null reference starts nothing and leaves any earlier load running.
        if (iMediaReference != null) {
            // Cancels the previous load so a slower earlier response cannot reach the presenter
            // after a newer one.
            if (playableContentSubscription != null && !playableContentSubscription.isUnsubscribed()) {
                playableContentSubscription.unsubscribe();
            }
            playableContentSubscription = ContentRxDataManager.getInstance()
                    .loadPlayableContent(iMediaReference.getMediaReferencePid(), mSession.getToken())
                    .retry(3)
                    .subscribe(new Subscriber<PlayableContent>() {
                        @Override
                        public void onCompleted() {
                            if (!isUnsubscribed()) {
                                unsubscribe();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!isUnsubscribed()) {
                                unsubscribe();
                            }
                            // The handler turns the throwable into an id and a message and reports
                            // them to the presenter as a loading error.
                            PlayableContentErrorHandler handler = new PlayableContentErrorHandler();
                            handler.setOnErrorMessageReceivedListenr(new PlayableContentErrorHandler.OnErrorMessageReceivedListener() {
                                @Override
                                public void onMessageReceived(int id, String message) {
                                    getPresenter().errorDuringPlayableContentLoading(id, message);
                                }
                            });
                            handler.handleContentError(e);
                        }

                        @Override
                        public void onNext(PlayableContent playableContent) {
                            // Each emitted item is wrapped and passed to the presenter as loaded
                            // content.
                            getPresenter().playableContentLoaded(new TnPlayableContent(playableContent));
                        }
                    });
        }
    }
}
