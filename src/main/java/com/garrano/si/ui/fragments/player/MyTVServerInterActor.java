/*
 * Runs the server requests the player presenter needs and reports the outcomes through the
 * presenter's ServerInterActorCallbackHolder. These are a user profile load that may start the
 * guest timer, a periodic allowed-quality check and a one-off check made before playing. Requests
 * go through UserDataManager and the shared WebCMSDataManager, with the session token for the
 * profile. Each method sets its delegate or listener before starting the request, so the result
 * has a receiver.
 */
package com.garrano.si.ui.fragments.player;

import com.garrano.api.data.User;
import com.garrano.api.datamanager.ContentDataManagerDelegate;
import com.garrano.api.datamanager.UserDataManager;
import com.garrano.api.datamanager.UserDataManagerDelegate;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.OTTApplication;
import com.garrano.si.bl.Session;
import com.garrano.si.utils.Constant;
import com.teldalio.proplayer.models.VideoStreamQuality;

public class MyTVServerInterActor {


    public MyTVServerInterActor(BaseMyTVPlayerPresenter.ServerInterActorCallbackHolder pCallbackHolder) {
        super();
        mCallbackHolder = pCallbackHolder;
        mUserDataManager = new UserDataManager();
        mCMSDataManager=WebCMSDataManager.getInstance();
        mSession=new Session(OTTApplication.sContext);
    }

    private UserDataManager mUserDataManager;

    private Session mSession;

    private BaseMyTVPlayerPresenter.ServerInterActorCallbackHolder mCallbackHolder;

    private WebCMSDataManager mCMSDataManager;

     /**
      * Purpose codes for loadUserProfile; GUEST_NOTIFICATION is the only one.
      */
     public interface USER_PROFILE_FOR {
        public static final int GUEST_NOTIFICATION = 0;
    }

    public void loadUserProfile(final int forWhat) {
            mUserDataManager.setProfileDelegate(new UserDataManagerDelegate.UserProifleDelegate() {
                @Override
                public void onUserProfileLoaded(boolean result, User user) {
                    switch (forWhat) {
                        case USER_PROFILE_FOR.GUEST_NOTIFICATION:
                            // A false result starts the guest timer; true does nothing, and other
                            // purpose codes are ignored.
                            if (!result) {
                                if (mCallbackHolder != null) {
                                    mCallbackHolder.onStartGuestNotificationTimer();
                                }
                            }
                            break;
                    }

                }
            });
            mUserDataManager.getUserProfileV2(mSession.getToken());
    }

    //util method
    public static VideoStreamQuality getQualityOf(String value) {
        VideoStreamQuality result = Constant.DEFINED_STREAM_QUALITIES.FHD;
        String maxAllowedStreamQuality = WebCMSDataManager.getInstance().getConfig().allowedStreamQuality.toUpperCase();
        switch (maxAllowedStreamQuality) {
            case "SD":
                result = Constant.DEFINED_STREAM_QUALITIES.SD;
                break;
            case "HD":
                result = Constant.DEFINED_STREAM_QUALITIES.HD;
                break;
            case "FHD":
                result = Constant.DEFINED_STREAM_QUALITIES.FHD;
                break;
        }
        return result;
    }

    public void checkEnabledStreamQuality() {
        // The delegate is set on the shared WebCMSDataManager before the check starts; the
        // reported quality is mapped with getQualityOf and passed to onStreamQualityChanged.
        mCMSDataManager.setStreamQualityChangeDelegate(new ContentDataManagerDelegate.StreamQualityDelegate() {
            @Override
            public void onStreamQualityChanged(String result) {
                if (mCallbackHolder != null) {
                    mCallbackHolder.onStreamQualityChanged(getQualityOf(result.toUpperCase()));
                }
            }
        });
        mCMSDataManager.checkAllowedQuality();
    }

    public void checkEnabledStreamQualityForPlaying() {
        mCMSDataManager.checkAllowedQuality(new ContentDataManagerDelegate.OnStreamQualityQueryFinishedListener() {
            @Override
            public void finishCheckStreamQuality() {
                if (mCallbackHolder != null) {
                    // The quality is read from the config once the query finishes, upper-cased and
                    // mapped with getQualityOf, then handed to the presenter to continue playing.
                    String allowedQuality = WebCMSDataManager.getInstance().getConfig().allowedStreamQuality.toUpperCase();
                    mCallbackHolder.onStreamQualityCheckedForPlayFinished(getQualityOf(allowedQuality));
                }
            }
        });
    }
}
