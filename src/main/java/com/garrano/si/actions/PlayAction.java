/*
 * Starts playback of a content item described by an action. It first checks connectivity,
 * optionally asks before playing over mobile data, and confirms the server is reachable. It then
 * resolves which pid to play and checks that the pid is playable with the session token. Finally
 * it either hands the pid to a connected cast device or opens a live or on-demand player fragment
 * in the main activity. Every step after the first checks runs in asynchronous callbacks, so
 * startAction returns before playback begins, and mParams travels all the way to the player
 * fragment's arguments.
 */
package com.garrano.si.actions;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mytv.telenor.R;
import com.garrano.api.status.BeforeRequestListener;
import com.garrano.api.status.ServerAvailabilityChecker;
import com.garrano.api.status.ServerStatus;
import com.garrano.si.CurrentActivityHolder;
import com.garrano.si.bo.player.LoggingInformation;
import com.garrano.si.bo.player.TnMediaReference;
import com.garrano.si.data.BaseContent;
import com.garrano.si.data.ContentInfo;
import com.garrano.si.data.DefaultItem;
import com.garrano.si.data.PlayableContent;
import com.garrano.si.data.ProposerItemDetail;
import com.garrano.si.datamanager.ContentRxDataManager;
import com.garrano.si.datamanager.ProposerRxDataManager;
import com.garrano.si.events.ChangePlayerDisplayMode;
import com.garrano.si.events.ChromeCastConnectionChangeEvent;
import com.garrano.si.events.ClosePlayerEvent;
import com.garrano.si.events.EventManager;
import com.garrano.si.interfaces.Callback;
import com.garrano.si.modules.analytics.CrashlyticsHelper;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.dialogs.SimpleDialog;
import com.garrano.si.ui.fragments.player.PlayableContentErrorHandler;
import com.garrano.si.ui.fragments.player.base.live.view.LivePlayerFragment;
import com.garrano.si.ui.fragments.player.base.vod.view.VodPlayerFragment;
import com.garrano.si.ui.fragments.player.chromecast.MyTVVideoCast;
import com.garrano.si.utils.Constant;
import com.garrano.si.utils.NetworkStatus;
import com.garrano.si.utils.NetworkUtil;
import com.garrano.si.utils.StackAbleFragmentActivity;
import com.teldalio.proplayer.models.IMediaReference;
import com.teldalio.proplayer.models.PlayerState;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class PlayAction extends AbstractAction {

    /**
     * Keys under which the constructor stores the action's fullscreen flag and playback offset in
     * mParams; PLAYLIST is never written by this class.
     */
    public final static String FULLSCREEN = "FULLSCREEN";
    public final static String OFFSET = "OFFSET";
    public final static String PLAYLIST = "PLAYLIST";

    /**
     * Extra player arguments, non-null once constructed; the whole bundle is merged into the
     * player fragment's arguments, so any key the caller adds (such as a "DATA" media reference)
     * reaches the player too.
     */
    private Bundle mParams;

    public PlayAction(BaseContent.Action action, StackAbleFragmentActivity parentActivity, Bundle params) {
        super(action, parentActivity, null);
        mParams = params;
        // A caller-supplied bundle is modified in place, and the two keys below overwrite any
        // values it already held; action.params must be non-null here because it is read
        // unconditionally.
        if (mParams == null) {
            mParams = new Bundle();
        }

        mParams.putBoolean(FULLSCREEN, action.params.isFullScreen);
        mParams.putInt(OFFSET, action.params.playbackOffset);
    }

    /**
     * Builds a play action for pid with fixed content info; because mode is "live", startPlayer
     * later picks the live player fragment for it.
     */
    public static BaseContent.Action createAction(final String pid) {
        BaseContent.Action a = new BaseContent.Action();
        a.type = BaseContent.Action.TYPE.play.name();
        BaseContent.ActionParams actionParams = new BaseContent.ActionParams();
        actionParams.pid = pid;
        ContentInfo contentInfo = new ContentInfo();

        contentInfo.category = "default";
        contentInfo.type = "series";
        contentInfo.mode = "live";
        a.params = actionParams;
        a.params.contentInfo = contentInfo;
        return a;
    }

    @Override
    public synchronized void startAction() {
        //programs cant be played without internet
        if (!NetworkStatus.isConnected(parentActivity)) {
            NetworkUtil.showPopupForNoNetworkConnection(parentActivity);
            return;
        }


        // Logged before the mobile-network prompt, so the event is recorded even if the user then
        // declines to play.
        CrashlyticsHelper.logEvent(OpenDetailAction.class.getName(), "User plays content: " + action.params.pid);
        Bundle data = new Bundle();
        data.putParcelable("PROPOSER_ITEM", action.params.content);

        // The prompt appears only when the user's setting is on and the network type string is
        // exactly "MOBILE NETWORK"; the callback runs only if the user agrees to play over mobile
        // data.
        if (isNetworkNotificationSwitchIsOn(parentActivity) && NetworkUtil.getNetworkType(parentActivity).equals("MOBILE NETWORK")) {
            NetworkUtil.showPopupForMobileNetworkConnection(parentActivity, new NetworkUtil.IOnPlayWithMobilInternet() {
                @Override
                public void playWithMobilinternet() {
                    playContentWithCheck();
                }
            });
        } else {
            playContentWithCheck();
        }


    }

    /**
     * Reads the "CARRIER_NETWROK" flag from the "com.garrano.credential" preferences, defaulting
     * to true, so the mobile-data prompt is shown until the user turns it off.
     */
    public boolean isNetworkNotificationSwitchIsOn(Activity a) {
        SharedPreferences settings = a.getSharedPreferences("com.garrano.credential", Context.MODE_PRIVATE);
        return settings.getBoolean("CARRIER_NETWROK", true);
    }

    /**
     * The checker reports a server status before any content request; available continues to
     * playContent, not available offers a retry dialog, and no connection shows the offline popup.
     */
    private void playContentWithCheck() {
        new ServerAvailabilityChecker.Build()
                .setBeforeRequestListener(new BeforeRequestListener() {
                    @Override
                    public void beforeRequest(ServerStatus serverStatus) {
                        switch (serverStatus) {
                            case AVAILABLE:
                                playContent();
                                break;
                            case NOT_AVAILABLE:
                                showServerNotAvailable();
                                break;
                            case NO_INTERNET_CONNECTION:
                                NetworkUtil.showPopupForNoNetworkConnection(parentActivity);
                                break;
                        }
                    }
                })
                .check(parentActivity);
    }

    private void showServerNotAvailable() {
        // The retry callback reruns the whole server check, so the user can retry any number of
        // times; outside MainContentActivity nothing is shown and playback just does not start.
        if (parentActivity instanceof MainContentActivity) {
            ((MainContentActivity) parentActivity).showSeverUnAvailableDialog(new Callback() {
                @Override
                public void call() {
                    playContentWithCheck();
                }
            });
        }
    }

    private void playContent() {
        if (action.params == null) {
            return;
        }

        // Channel pids not starting with "CHA" are first resolved to the item currently running on
        // that channel; any other pid goes straight to the playability check, and contentInfo must
        // be non-null here.
        if (!action.params.pid.startsWith("CHA") && action.params.contentInfo.isTypeChannel()) {
            downloadChannelCurrentItem(action.params.pid, parentActivity);
        } else {
            checkContentIsPlayable(action.params.pid);
        }
    }

    private void downloadChannelCurrentItem(String channelPId, StackAbleFragmentActivity mParentActivity) {
        // Two chained requests: the channel's current item, then its detail via flatMap; errors
        // from either are only printed, so the user gets no message and nothing plays.
        ProposerRxDataManager.getInstance().getCurrentContentOfChannel(channelPId).flatMap(new Func1<DefaultItem, Observable<ProposerItemDetail>>() {
            @Override
            public Observable<ProposerItemDetail> call(DefaultItem defaultItem) {
                return downloadCurrentContent(defaultItem.pid);
            }
        }).subscribe(new Subscriber<ProposerItemDetail>() {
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
                e.printStackTrace();
            }

            @Override
            public void onNext(ProposerItemDetail proposerItemDetail) {
                // Plays the pid of the first live schedule entry of the resolved detail, not the
                // detail's own pid.
                checkContentIsPlayable(((ProposerItemDetail.ProposerItemSchedules) proposerItemDetail.getLiveSchedules().get(0)).pid);
            }
        });
    }

    private Observable<ProposerItemDetail> downloadCurrentContent(final String selectedProposerId) {
        // Image sizes are 70% of the screen, truncated by the int cast; a 1080x1920 screen gives
        // 756 and 1344.
        return ProposerRxDataManager.getInstance().getProposerItemDetail(selectedProposerId, (int) (Constant.SIZE.SCREEN_W * 0.7), (int) (Constant.SIZE.SCREEN_H * 0.7));
    }

    private void checkContentIsPlayable(final String pid) {
        // The emitted PlayableContent is ignored; success is signalled only by completion, which
        // then starts the player with the same pid.
        ContentRxDataManager.getInstance().loadPlayableContent(pid, session.getToken())
                .subscribe(new Subscriber<PlayableContent>() {
                    @Override
                    public void onCompleted() {
                        startPlayer(pid);
                        if (!isUnsubscribed()) {
                            unsubscribe();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // On failure the guest-specific check runs first, and only when it does
                        // not handle the case is the general content error handler used.
                        PlayableContentErrorHandler handler = new PlayableContentErrorHandler();
                        handler.setOnErrorMessageReceivedListenr(new PlayableContentErrorHandler.OnErrorMessageReceivedListener() {


                            @Override
                            public void onMessageReceived(int code, String message) {
                                // Uses the activity currently in front rather than parentActivity,
                                // so the dialog appears wherever the user is when the error
                                // arrives, and is skipped if that activity is finishing.
                                Activity a = CurrentActivityHolder.getInstance().activity;
                                if (!a.isFinishing()) {
                                    SimpleDialog dialog = new SimpleDialog(a);
                                    dialog.withDescription(message);
                                    dialog.withButton("Ok", null);
                                    dialog.show();
                                }
                            }
                        });
                        if (!handler.handleGuestError()) {
                            handler.handleContentError(e);
                        }


                        e.printStackTrace();
                        if (!isUnsubscribed()) {
                            unsubscribe();
                        }
                    }

                    @Override
                    public void onNext(PlayableContent playableContent) {

                    }
                });
    }

    private synchronized void startPlayer(String pid) {

        // Mode is compared ignoring case, so "LIVE" and "live" both choose the live player.
        boolean isLive = action.params.contentInfo.mode.equalsIgnoreCase("live");
        if (action.params.contentInfo.isSeriesType()) {
            LoggingInformation LI = new LoggingInformation();

            if (action.params.content != null) {
                LI.seriesTitle = action.params.content.title;
            }

        }

        // Any existing fragment tagged "PLAYER" is removed first so only one player is present;
        // this happens before the cast check, so it also runs when casting.
        Fragment player = parentActivity.getSupportFragmentManager().findFragmentByTag("PLAYER");
        if (parentActivity instanceof MainContentActivity && player != null) {
            ((MainContentActivity) parentActivity).removeFragment(player);
        }


        if (MyTVVideoCast.getInstance().isConnected()) {
            // A media reference supplied by the caller under "DATA" takes precedence; otherwise
            // one is built from the pid alone.
            IMediaReference mediaReference = mParams.getParcelable("DATA");

            if (mediaReference == null) {
                mediaReference = new TnMediaReference(pid);
            }

            // Cast playback starts at position 0 with PlayerState.NONE; the OFFSET entry is not
            // passed on this path, and the three events then hide the local player and announce
            // the cast connection.
            MyTVVideoCast.getInstance().startChromeCast(mediaReference, 0, PlayerState.NONE);
            EventManager.getInstance().sendEvent(new ChangePlayerDisplayMode(false));
            EventManager.getInstance().sendEvent(new ClosePlayerEvent());
            EventManager.getInstance().sendEvent(new ChromeCastConnectionChangeEvent(true));
        } else {

            if (parentActivity instanceof MainContentActivity) {

                Fragment playerFragment;

                if (isLive) {
                    playerFragment = LivePlayerFragment.newInstance(pid);
                } else {
                    playerFragment = VodPlayerFragment.newInstance(pid);
                }

                // mParams is never null after the constructor, so this merge always runs; it
                // relies on newInstance having set an arguments Bundle, and same-named keys from
                // mParams override the ones newInstance set.
                if (mParams != null) {
                    Bundle b = playerFragment.getArguments();
                    b.putAll(mParams);
                    playerFragment.setArguments(b);
                }

                ((MainContentActivity) parentActivity).replaceFragmentTo(R.id.main_player_container, playerFragment, "PLAYER", false, R.anim.start_detail_enter, R.anim.end_detail_enter);
            }
        }

        // Logged on both paths, including when parentActivity is not a MainContentActivity and no
        // player was opened.
        GAFlurryHandler.getInstance().analyticsLogEvent("Action", "User starts play action", "");
    }
}
