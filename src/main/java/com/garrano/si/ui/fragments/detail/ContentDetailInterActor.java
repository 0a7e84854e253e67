/*
 * Fetches the data behind the content detail screen through RxJava subscriptions and reports
 * results to the presenter's callback holder. A channel request first resolves the item the
 * channel is currently showing. It then chains into the same detail fetch used for ordinary
 * content. A non-null detail result starts a second, session-token fetch for user-specific data,
 * whose result is reported through onDetailLoaded as well. Failures in the first two stages call
 * onDetailFailed, while a failure in the user-data stage is only printed.
 */
package com.garrano.si.ui.fragments.detail;

import com.garrano.si.OTTApplication;
import com.garrano.si.bl.Session;
import com.garrano.si.data.DefaultItem;
import com.garrano.si.data.ProposerItemDetail;
import com.garrano.si.datamanager.ProposerRxDataManager;
import com.garrano.si.utils.Constant;

import rx.Subscriber;

public class ContentDetailInterActor {

    /**
     * Requested image size, 70% of the screen dimensions with the int cast truncating; for example
     * a 1920x1080 screen gives 1344x756.
     */
    private final int imageWidth;
    private final int imageHeight;

    /**
     * Checked for null before every use, so with a null holder the results are dropped without
     * error.
     */
    private ContentDetailPresenter.ContentDetailPresenterCallbackHolder mPresenterCallbacks;
    private Session mSession;

    public ContentDetailInterActor(ContentDetailPresenter.ContentDetailPresenterCallbackHolder callbackHolder) {
        mPresenterCallbacks = callbackHolder;
        imageWidth = (int) (Constant.SIZE.SCREEN_W * 0.7);
        imageHeight = (int) (Constant.SIZE.SCREEN_H * 0.7);
        // Only used to supply the token for the user-data request.
        mSession = new Session(OTTApplication.sContext);
    }

    /**
     * Resolves a channel to its current content; each emitted item is passed by id to
     * downloadContentDetailData, so every emission leads to its own detail fetch and callback.
     */
    public void downloadCurrentChannelData(String channelPid) {
        ProposerRxDataManager
                .getInstance()
                .getCurrentContentOfChannel(channelPid)
                .subscribe(new Subscriber<DefaultItem>() {
                    @Override
                    public void onCompleted() {
                        // Releases the subscription when the stream ends; the guard skips a second
                        // unsubscribe if it was already released.
                        if(!isUnsubscribed()) {
                            unsubscribe();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!isUnsubscribed()) {
                            unsubscribe();
                        }
                        // The presenter only learns that loading failed, not why; the cause is
                        // just printed.
                        e.printStackTrace();
                        if (mPresenterCallbacks != null) {
                            mPresenterCallbacks.onDetailFailed();
                        }
                    }

                    @Override
                    public void onNext(DefaultItem defaultItem) {
                        downloadContentDetailData(defaultItem.getId());
                    }
                });
    }

    /**
     * Fetches the full detail at the fixed image size; used directly for non-channel content and
     * as the second step of the channel path.
     */
    public void downloadContentDetailData(String contentPid) {
        ProposerRxDataManager
                .getInstance()
                .getProposerItemDetail(contentPid, imageWidth, imageHeight)
                .subscribe(new Subscriber<ProposerItemDetail>() {
                    @Override
                    public void onCompleted() {
                        if(!isUnsubscribed()) {
                            unsubscribe();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!isUnsubscribed()) {
                            unsubscribe();
                        }
                        e.printStackTrace();
                        if (mPresenterCallbacks != null) {
                            mPresenterCallbacks.onDetailFailed();
                        }
                    }

                    @Override
                    public void onNext(ProposerItemDetail itemDetail) {
                        // User data is requested only for a non-null detail, but the view is still
                        // notified with whatever arrived, even null.
                        if(itemDetail != null) {
                            downloadUserSpecificDetailData(itemDetail);
                        }

                        if (mPresenterCallbacks != null) {
                            mPresenterCallbacks.onDetailLoaded(itemDetail);
                        }
                    }
                });
    }

    /**
     * Enriches an already delivered detail with per-user data using the session token; its result
     * goes through onDetailLoaded again, so the presenter handles the same detail flow twice. An
     * error here does not call onDetailFailed, so the base detail stays on screen.
     */
    private void downloadUserSpecificDetailData(ProposerItemDetail itemDetail) {
        ProposerRxDataManager
                .getInstance()
                .getUserDataOfProposerItem(itemDetail, mSession.getToken())
                .subscribe(new Subscriber<ProposerItemDetail>() {
                    @Override
                    public void onCompleted() {
                        if(!isUnsubscribed()) {
                            unsubscribe();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!isUnsubscribed()) {
                            unsubscribe();
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ProposerItemDetail itemDetail) {
                        if (mPresenterCallbacks != null) {
                            mPresenterCallbacks.onDetailLoaded(itemDetail);
                        }
                    }
                });
    }
}
