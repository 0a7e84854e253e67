/*
 * Fetches the data behind the profile screen and hands results to the presenter's callbacks.
 * Profile fetch and account deletion are RxJava observables from ProfileManager, each subscribed
 * with a one-off Subscriber; subscriptions come through SubscriptionDataManager, which reports
 * back via the delegate methods of this class. All requests use the token from a Session built on
 * the application context, and a loaded profile is also written into that session.
 */
package com.garrano.si.ui.fragments.profile;

import com.garrano.api.data.Subscription;
import com.garrano.api.data.UserContent;
import com.garrano.api.data.UserSubscription;
import com.garrano.api.datamanager.SubscriptionDataManager;
import com.garrano.api.datamanager.SubscriptionDataManagerDelegate;
import com.garrano.si.OTTApplication;
import com.garrano.si.bl.Session;
import com.garrano.si.data.UserProfile;
import com.garrano.si.data.response.BaseContentResponse;
import com.garrano.si.datamanager.ProfileManager;

import rx.Subscriber;

public class ProfileInteractor implements SubscriptionDataManagerDelegate {
    private SubscriptionDataManager subscriptionDataManager;
    private ProfileManager profileManager;
    private Session session;

    private ProfilePresenter.ProfileCallbacks presenterCallbacks;

    public ProfileInteractor(ProfilePresenter.ProfileCallbacks callbacks) {
        session = new Session(OTTApplication.sContext);

        presenterCallbacks = callbacks;

        subscriptionDataManager = new SubscriptionDataManager();
        profileManager = new ProfileManager();

        // Registers this object as the delegate that receives the result of loadMySubscription.
        subscriptionDataManager.setDelegate(this);
    }

    /**
     * Reports success only when a response arrives with HTTP status 200; any other status, or an
     * error from the observable, reports false.
     */
    public void deleteUserProfile() {
        Subscriber<BaseContentResponse> subscriber = new Subscriber<BaseContentResponse>() {
            @Override
            public void onCompleted() {
                if(!isUnsubscribed()) unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                if (presenterCallbacks != null) {
                    presenterCallbacks.onUserProfileDeleted(false);
                }

                if(!isUnsubscribed()) unsubscribe();
            }

            @Override
            public void onNext(BaseContentResponse baseContentResponse) {
                if (presenterCallbacks != null) {
                    presenterCallbacks.onUserProfileDeleted(baseContentResponse.http_status_code == 200);
                }
            }
        };

        profileManager.deleteUserProfile(session.getToken())
                .subscribe(subscriber);
    }

    /**
     * On error nothing is passed on, so the view gets no onUserProfileLoaded call and the delete
     * icon keeps its previous state.
     */
    public void loadUserProfile() {
        Subscriber<UserProfile> subscriber = new Subscriber<UserProfile>() {
            @Override
            public void onCompleted() {
                if(!isUnsubscribed()) unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                if(!isUnsubscribed()) unsubscribe();
            }

            @Override
            public void onNext(UserProfile userProfile) {
                if (presenterCallbacks != null) {
                    // The presenter is told first, then the user is stored in the session;
                    // mapToUser is called separately for each.
                    presenterCallbacks.onUserProfileLoaded(userProfile.mapToUser());
                }

                session.setUserData(userProfile.mapToUser());
            }
        };

        profileManager.getUserProfile(session.getToken())
                .subscribe(subscriber);
    }

    public void loadCurrentSubscriptions() {
        subscriptionDataManager.loadMySubscription(session.getToken());
    }

    @Override
    public void finishLoadMySubscription(boolean isSuccess, UserContent[] userContent) {
        StringBuilder builder = new StringBuilder();

        if (userContent != null) {
            for (int i = 0; i < userContent.length; i++) {
                Subscription subscription = Subscription.getSubscriptionById(userContent[i].pid);
                if (subscription != null && userContent[i].hasRights) {
                    if (builder.length() > 0) {
                        builder.append(" \n");
                    }
                    builder.append(subscription.packageTitle);
                }
            }
        } else {
            builder = new StringBuilder("-");
        }

        presenterCallbacks.onSubscriptionsLoaded(builder.toString());
    }

    /**
     * The remaining delegate callbacks are not used by this screen and ignore their results.
     */
    @Override
    public void finishLoadUserSubscription(boolean isSuccess, UserSubscription[] subscriptions) {

    }

    @Override
    public void finishAddSubscription(boolean isSuccess) {

    }

    @Override
    public void finishRemoveSubscription(boolean isSuccess) {

    }
}
