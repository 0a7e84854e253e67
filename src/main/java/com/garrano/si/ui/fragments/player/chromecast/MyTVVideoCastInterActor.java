/*
 * Turns a media reference into a castable stream. It requests the reference's playable content
 * with the session token and picks the first media format whose streaming type matches SS, then
 * DashWidevine, then HLS. It then fills the reference's MyTVCastMeta with URL, log id, token and
 * offset and reports through MyTVVideoCastInterActorCallbacks. If the reference has no program
 * title, the channel's current item is fetched first and zipped with the playable content. Both
 * paths store their request in one subscription field, and every failure ends in the generic cast
 * error.
 */
package com.garrano.si.ui.fragments.player.chromecast;

import android.widget.Toast;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.mytv.telenor.R;
import com.garrano.si.OTTApplication;
import com.garrano.si.bl.Session;
import com.garrano.si.bo.player.TnMediaInfo;
import com.garrano.si.bo.player.TnMediaReference;
import com.garrano.si.bo.player.TnPlayableContent;
import com.garrano.si.data.DefaultItem;
import com.garrano.si.data.ErrorResponse;
import com.garrano.si.data.PlayableContent;
import com.garrano.si.data.ProposerItemDetail;
import com.garrano.si.datamanager.ContentRxDataManager;
import com.garrano.si.datamanager.ProposerRxDataManager;
import com.garrano.si.utils.Constant;
import com.teldalio.proplayer.models.IMediaFormat;
import com.teldalio.proplayer.models.IMediaReference;
import com.teldalio.proplayer.models.IPlayableContent;
import com.teldalio.proplayer.models.PlayerState;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;

public class MyTVVideoCastInterActor {

    /**
     * List order is priority order. For example, content offering [HLS, SS] casts the SS format,
     * because every format is checked for SS before any is checked for DashWidevine or HLS.
     */
    private final static List<String> DEMANDED_STREAM_FORMATS = Lists.newArrayList("SS", "DashWidevine", "HLS");
    MyTVVideoCast.MyTVVideoCastInterActorCallbacks mCallbacks;
    Session mSession;
    /**
     * Shared by both load paths; the direct path uses it to refuse a second request while one is
     * still active.
     */
    private Subscription playableContentSubscription;
    /**
     * Written by the zip function and read in onNext of the empty-reference path; they carry the
     * pair of results between the two.
     */
    private IMediaReference mCurrentMediaReference;
    private PlayableContent mCurrentPlayableContent;

    /**
     * The Session is built on the application context and supplies the token for every content
     * request and for the cast metadata.
     */
    public MyTVVideoCastInterActor(MyTVVideoCast.MyTVVideoCastInterActorCallbacks callbacks) {
        this.mCallbacks = callbacks;
        mSession = new Session(OTTApplication.sContext);
    }

    public void loadPlayableContentFromMediaReference(final IMediaReference reference, final int playbackOffset, final PlayerState playerState) {
        // A call made while an earlier request is still subscribed is dropped silently, with no
        // callback of any kind.
        if (playableContentSubscription == null || playableContentSubscription.isUnsubscribed()) {
            Observable<PlayableContent> observable = ContentRxDataManager.getInstance().loadPlayableContent(reference.getMediaReferencePid(), mSession.getToken());

            playableContentSubscription = observable.subscribe(handlePlayableContentSubscriber(reference, playbackOffset, playerState));
        }
    }

    /**
     * Every subscriber returned here is tied to the reference, offset and player state of the call
     * that created it.
     */
    private Subscriber<PlayableContent> handlePlayableContentSubscriber(final IMediaReference reference, final int playbackOffset, final PlayerState playerState) {
        return new Subscriber<PlayableContent>() {
            @Override
            public void onCompleted() {
                // Unsubscribing on completion lets the guard in
                // loadPlayableContentFromMediaReference accept the next request.
                if (playableContentSubscription != null && !playableContentSubscription.isUnsubscribed()) {
                    playableContentSubscription.unsubscribe();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (playableContentSubscription != null && !playableContentSubscription.isUnsubscribed()) {
                    playableContentSubscription.unsubscribe();
                }
                // The error message is tried as a JSON ErrorResponse body. An empty
                // subscriptionRequired field adds a fixed toast, but the generic play error is
                // reported on every path.
                String message = e.getMessage();

                if (!Strings.isNullOrEmpty(message)) {
                    try {
                        ErrorResponse response = new GsonBuilder().create().fromJson(message, ErrorResponse.class);
                        if (Strings.isNullOrEmpty(response.subscriptionRequired)) {
                            Toast.makeText(OTTApplication.sContext, "Nincs a csomagodhoz rendelve a tartalom", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JsonParseException ignored) {
                        // Message is not a JSON error body; only the generic error is reported.
                    }
                    mCallbacks.onErrorByPreparingToPlayOnChromeCast(OTTApplication.sContext.getString(R.string.chromecast_play_error_text));
                } else {
                    mCallbacks.onErrorByPreparingToPlayOnChromeCast(OTTApplication.sContext.getString(R.string.chromecast_play_error_text));
                }
            }

            @Override
            public void onNext(PlayableContent playableContent) {
                // Without callbacks the result is dropped and nothing is reported.
                if (mCallbacks == null) {
                    return;
                }

                TnPlayableContent tnPlayableContent = new TnPlayableContent(playableContent);
                IMediaFormat mediaFormat = selectMediaFormatToChromeCast(tnPlayableContent);
                if (mediaFormat != null) {
                    // Assumes the reference is a TnMediaReference and the chosen format's media
                    // info a TnMediaInfo; the cast metadata comes from the reference and is then
                    // filled with stream-specific values. Autoplay is always set to true.
                    MyTVCastMeta meta = ((TnMediaReference) reference).getChromeCastMeta();
                    meta.url = mediaFormat.getMediaInfo().getMediaUrl();
                    meta.logId = ((TnMediaInfo) mediaFormat.getMediaInfo()).logId;
                    meta.token = mSession.getToken();
                    meta.position = playbackOffset;
                    meta.isAutoplay = true;
                    mCallbacks.onReadyToPlayOnChromeCast(mediaFormat, meta, playerState);
                } else {
                    mCallbacks.onErrorByPreparingToPlayOnChromeCast(OTTApplication.sContext.getString(R.string.chromecast_play_error_text));
                }


            }
        };
    }

    /**
     * The outer loop walks the priority list and the inner helper scans all formats, so the first
     * priority that matches wins. Null comes back when nothing matches, and also when the content
     * has no formats.
     */
    private IMediaFormat selectMediaFormatToChromeCast(IPlayableContent playableContent) {
        IMediaFormat mediaFormat = null;
        for (String streamingType : DEMANDED_STREAM_FORMATS) {
            mediaFormat = chooseAppropriateMediaFormat(streamingType, playableContent.getMediaFormats());
            if (mediaFormat != null) {
                break;
            }
        }
        return mediaFormat;
    }

    private IMediaFormat chooseAppropriateMediaFormat(String streamingType, List<IMediaFormat> mediaFormats) {
        for (IMediaFormat mediaFormat : mediaFormats) {
            // Requires an exact, case-sensitive match of the streaming type.
            if (mediaFormat.getStreamingType().equals(streamingType)) {
                return mediaFormat;
            }
        }
        return null;
    }

    public void loadPlayableContentFromEmptyMediaReference(final IMediaReference reference, final int playbackOffset, final PlayerState playerState) {
        // Unlike the direct path this has no in-flight guard, so it replaces any running
        // subscription. The same pid is used both as the channel pid for the current item and as
        // the media reference pid for the playable content.
        playableContentSubscription = downloadChannelCurrentItem(reference.getMediaReferencePid())
                .zipWith(ContentRxDataManager.getInstance().loadPlayableContent(reference.getMediaReferencePid(), mSession.getToken())
                        , new Func2<ProposerItemDetail, PlayableContent, Boolean>() {
                            @Override
                            public Boolean call(ProposerItemDetail proposerItemDetail, PlayableContent playableContent) {
                                mCurrentMediaReference = new TnMediaReference(proposerItemDetail);
                                mCurrentPlayableContent = playableContent;
                                return true;
                            }
                        })
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        if (playableContentSubscription != null && !playableContentSubscription.isUnsubscribed()) {
                            playableContentSubscription.unsubscribe();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error from either source, or from the zip function, ends up here and
                        // is handled exactly like errors on the direct path.
                        if (playableContentSubscription != null && !playableContentSubscription.isUnsubscribed()) {
                            playableContentSubscription.unsubscribe();
                        }
                        String message = e.getMessage();

                        if (!Strings.isNullOrEmpty(message)) {
                            try {
                                ErrorResponse response = new GsonBuilder().create().fromJson(message, ErrorResponse.class);
                                if (Strings.isNullOrEmpty(response.subscriptionRequired)) {
                                    Toast.makeText(OTTApplication.sContext, "Nincs a csomagodhoz rendelve a tartalom", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JsonParseException ignored) {
                                // Message is not a JSON error body; only the generic error is reported.
                            }
                            mCallbacks.onErrorByPreparingToPlayOnChromeCast(OTTApplication.sContext.getString(R.string.chromecast_play_error_text));
                        } else {
                            mCallbacks.onErrorByPreparingToPlayOnChromeCast(OTTApplication.sContext.getString(R.string.chromecast_play_error_text));
                        }
                    }

                    @Override
                    public void onNext(Boolean success) {
                        if (mCallbacks == null) {
                            return;
                        }

                        TnPlayableContent tnPlayableContent = new TnPlayableContent(mCurrentPlayableContent);
                        IMediaFormat mediaFormat = selectMediaFormatToChromeCast(tnPlayableContent);
                        if (mediaFormat != null) {
                            // The cast metadata comes from the resolved current item, not from the
                            // reference that was passed in.
                            MyTVCastMeta meta = ((TnMediaReference) mCurrentMediaReference).getChromeCastMeta();
                            meta.url = mediaFormat.getMediaInfo().getMediaUrl();
                            meta.logId = ((TnMediaInfo) mediaFormat.getMediaInfo()).logId;
                            meta.token = mSession.getToken();
                            meta.position = playbackOffset;
                            meta.isAutoplay = true;
                            mCallbacks.onReadyToPlayOnChromeCast(mediaFormat, meta, playerState);
                        } else {
                            mCallbacks.onErrorByPreparingToPlayOnChromeCast(OTTApplication.sContext.getString(R.string.chromecast_play_error_text));
                        }
                    }
                });
    }

    /**
     * Two chained requests: the channel's current item, then that item's detail. The detail
     * requests images at 70 % of the screen size; for example, SCREEN_W 1080 and SCREEN_H 1920
     * give 756 × 1344 after the int casts.
     */
    private Observable<ProposerItemDetail> downloadChannelCurrentItem(String channelPid) {
        return ProposerRxDataManager.getInstance().getCurrentContentOfChannel(channelPid)
                .flatMap(new Func1<DefaultItem, Observable<ProposerItemDetail>>() {
                    @Override
                    public Observable<ProposerItemDetail> call(DefaultItem defaultItem) {
                        return ProposerRxDataManager.getInstance().getProposerItemDetail(defaultItem.pid, (int) (Constant.SIZE.SCREEN_W * 0.7), (int) (Constant.SIZE.SCREEN_H * 0.7));
                    }
                });
    }
}
