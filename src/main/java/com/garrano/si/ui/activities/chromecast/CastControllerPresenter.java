/*
 * Links a cast controller view to CastControllerInterActor and the cast framework. Schedule
 * requests go to the interactor, whose results come back through the inner
 * CastControllerCallbacks. Those callbacks reach the view only if it has not been collected.
 * Playback commands act directly on the shared CastContext session or the MyTVVideoCast singleton,
 * and their exceptions are printed rather than thrown.
 */
package com.garrano.si.ui.activities.chromecast;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.garrano.si.OTTApplication;
import com.garrano.si.data.ProposerItemDetail;
import com.garrano.si.ui.fragments.player.chromecast.MyTVVideoCast;
import com.teldalio.proplayer.models.IMediaReference;
import com.teldalio.proplayer.models.PlayerState;

import java.lang.ref.WeakReference;
import java.util.List;

public class CastControllerPresenter {

    /**
     * Held weakly so the presenter does not keep the view alive. getView returns null once the
     * view is gone.
     */
    private WeakReference<ICastControllerView> mViewReference;
    private CastControllerInterActor mInterActor;

    public ICastControllerView getView() {
        if (mViewReference != null)
            return mViewReference.get();

        return null;
    }

    public CastControllerPresenter(ICastControllerView iCastControllerView) {
        mViewReference=new WeakReference<>(iCastControllerView);
        // CastControllerCallbacks is an inner class, so its methods read this presenter's view
        // reference.
        mInterActor=new CastControllerInterActor(new CastControllerCallbacks());
    }

    public void startPlaying(IMediaReference iMediaReference, int position) {
        MyTVVideoCast.getInstance().startChromeCast(iMediaReference,position, PlayerState.PLAYING);
    }

    public void changeTrack(IMediaReference iMediaReference, int position) {
    }

    public void stop() {

        try {
            SessionManager sessionManager =
                    CastContext.getSharedInstance(OTTApplication.sContext).getSessionManager();
            // Passing true to endCurrentSession also asks the receiver to stop casting. Any
            // failure, such as a missing cast context, is only printed.
            sessionManager.endCurrentSession(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void seekBackward() {


        try {
            // Moves back 30 s from the approximate stream position. Example: 45000 ms seeks to
            // 15000, while a position under 30000 yields a negative target passed as is. With no
            // current session the chained calls throw, and the exception is caught and printed.
            float currentPosition = (float) CastContext.getSharedInstance(OTTApplication.sContext).getSessionManager().getCurrentCastSession().getRemoteMediaClient().getApproximateStreamPosition();
            currentPosition -= 30000;
            CastContext.getSharedInstance(OTTApplication.sContext).getSessionManager().getCurrentCastSession().getRemoteMediaClient().seek((long) currentPosition);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void loadLiveSchedules(boolean needToShow) {
        if(mInterActor!=null){
            mInterActor.loadLiveSchedules(needToShow);
        }
    }


    public class CastControllerCallbacks {
        /**
         * Each callback re-reads the weak reference, so results arriving after the view is
         * collected are dropped.
         */
        public void onLiveSchedulesLoaded(boolean needToShow,List<IMediaReference> iMediaReferences) {

            if(getView()!=null){
                getView().onLiveSchedulesLoaded(needToShow,iMediaReferences);
            }
        }

        public void onLiveSchedulesLoadFail(){
            if(getView()!=null){
                getView().onContentLoadedError();
            }
        }

        public void onLiveDetailLoaded(ProposerItemDetail proposerItemDetail){
            if(getView()!=null){
                getView().onDetailLoaded(proposerItemDetail);
            }
        }
    }
}
