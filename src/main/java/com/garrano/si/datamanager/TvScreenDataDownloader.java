/*
 * Loads the proposer rows for the TV screen. loadProposers first fetches the user profile and
 * stores the user's automatic channel ordering choice in the application, then requests the "tv"
 * proposers with the session token. If any step of that chain fails, the proposers are requested
 * again directly without the profile. After loading, the available-channels proposer is flagged
 * with whether the order dialog was seen. For an authenticated user who has not yet seen it, an
 * order-hint proposer is inserted just before that row.
 */
package com.garrano.si.datamanager;

import com.garrano.api.data.User;
import com.garrano.api.datamanager.UserDataManager;
import com.garrano.api.datamanager.UserDataManagerDelegate;
import com.garrano.si.OTTApplication;
import com.garrano.si.data.BaseContent;
import com.garrano.si.data.Proposer;
import com.garrano.si.data.ProposerItem;
import com.garrano.si.utils.MessageUtil;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Func1;

public class TvScreenDataDownloader extends BaseDataDownloader {

    /**
     * Proposer type sent to getProposerListByType for this screen.
     */
    private static final String TYPE_2 = "tv";
    /**
     * Pid of the proposer row that the order hint is placed in front of.
     */
    private static final String AVAILABLE_CHANNELS = "PRO_59";
    private static final String AVAILABLE_CHANNELS_AS_GUEST = "PRO_62_PAC_PRO_SUB_TELENOR_HU_104";

    public TvScreenDataDownloader(Observer<List<Proposer>> observer) {
        super(observer);
    }

    @Override
    protected Observable<List<Proposer>> loadProposers() {
        return getProfileInfo()
                .flatMap(new Func1<User, Observable<List<Proposer>>>() {
                    @Override
                    public Observable<List<Proposer>> call(User user) {
                        // Automatic ordering is on only when the field is exactly "1". A null
                        // field throws here, and onErrorResumeNext catches it.
                        OTTApplication.getInstance().setChannelAutoOrderEnabled(OTTApplication.getInstance().getApplicationContext(),
                                user.automaticChannelShortable.equals("1"));
                        return getProposers();
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<Proposer>>>() {
                    @Override
                    public Observable<? extends List<Proposer>> call(Throwable throwable) {
                        return getProposers();
                    }
                });
    }

    /**
     * Builds a one-item proposer with header and footer hidden. Its item has type "order_hint", a
     * localized title from "channel_order_title", and no action.
     */
    private Proposer createOrderHintProposer() {
        Proposer proposer = new Proposer();
        proposer.pid = "PID_BUTTON_02";
        proposer.layoutType = "other";
        proposer.initialCount = 1;
        proposer.isShortable = false;
        proposer.isShowMoreVisible = false;
        proposer.isShowAllVisible = false;
        proposer.setIsFooterVisible(false);
        proposer.setIsHeaderVisible(false);

        ProposerItem proposerItem = new ProposerItem();
        proposerItem.pid = "PID_ORDER_PROPOSER_01";
        proposerItem.title = MessageUtil.getMessage("channel_order_title");
        proposerItem.itemType = "order_hint";
        proposer.proposerItems.add(proposerItem);
        return proposer;
    }

    /**
     * Builds a one-item button proposer for the full TV guide. Its action is of type button_click
     * with empty params, so the handler decides what the click does.
     */
    private Proposer createShowAllEpgProposer() {
        Proposer proposer = new Proposer();
        proposer.pid = "PID_BUTTON_01";
        proposer.layoutType = "other";
        proposer.initialCount = 1;
        proposer.isShortable = false;
        proposer.isShowMoreVisible = false;
        proposer.isShowAllVisible = false;
        proposer.setIsFooterVisible(false);
        proposer.setIsHeaderVisible(false);

        ProposerItem proposerItem = new ProposerItem();
        proposerItem.pid = "PID_BUTTON_ALL_EPG_01";
        proposerItem.title = MessageUtil.getMessage("title_full_tv_guide_text");
        proposerItem.itemType = "button";
        proposerItem.action = new BaseContent.Action();
        proposerItem.action.type = BaseContent.Action.TYPE.button_click.name();
        proposerItem.action.params = new BaseContent.ActionParams();
        proposer.proposerItems.add(proposerItem);

        return proposer;
    }

    /**
     * The loaded user is stored in the session when it loads, and emitted whatever the success
     * flag says. A null user then fails in loadProposers and falls back to getProposers.
     */
    public Observable<User> getProfileInfo() {
        // A fresh UserDataManager is made per subscription. The delegate must be set before
        // getUserProfileV2, because the result arrives only through that callback.
        return Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(final Subscriber<? super User> subscriber) {
                UserDataManager userDataManager = new UserDataManager();
                userDataManager.setProfileDelegate(new UserDataManagerDelegate.UserProifleDelegate() {
                    @Override
                    public void onUserProfileLoaded(boolean success, User user) {
                        if (success) {
                            session.setUserData(user);
                        }
                        subscriber.onNext(user);
                        subscriber.onCompleted();
                    }
                });
                userDataManager.getUserProfileV2(session.getToken());
            }
        });
    }

    public Observable<List<Proposer>> getProposers() {
        return ProposerRxDataManager
                .getInstance()
                .getProposerListByType(TYPE_2, session.getToken())
                .map(new Func1<List<Proposer>, List<Proposer>>() {
                    @Override
                    public List<Proposer> call(List<Proposer> proposers) {
                        // index keeps the position of the first proposer whose pid matches, or -1
                        // if none does. For pids [A, PRO_59, B], index ends at 1.
                        int index = -1;
                        int position = -1;
                        for (Proposer proposer : proposers) {
                            position++;
                            if (proposer.pid.equals(AVAILABLE_CHANNELS)) {
                                index = position;
                                // The order button shows only after the order dialog has been
                                // seen, the reverse of the hint condition below.
                                proposer.isOrderVisible = OTTApplication.getInstance().isOrderDialogWasSeen(OTTApplication.getInstance().getApplicationContext());
                                break;
                            }
                        }

                        // The hint needs all three: an authenticated session, the dialog not yet
                        // seen, and a matching row. Guests and lists without PRO_59 get no hint.
                        if (session.isUserAuthenticated() &&
                                (!OTTApplication.getInstance().isOrderDialogWasSeen(OTTApplication.getInstance().getApplicationContext()))
                                && index > -1) {
                            // Inserting at index pushes the matched row down one. Using the
                            // earlier example, [A, PRO_59, B] becomes [A, hint, PRO_59, B]. The
                            // upstream list is changed in place.
                            proposers.add(index, createOrderHintProposer());
                        }

                        return proposers;
                    }
                });
    }
}
