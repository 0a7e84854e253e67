/*
 * Forwards player state to the view and drives the hand-off to picture-in-picture. enterPipMode
 * records the playback position, switches the display mode, then closes the player after a short
 * delay. When the presenter is later destroyed with that request pending, onDestroy starts
 * PipService with the current media and the saved offset. The flag set in enterPipMode is the only
 * state linking the two calls.
 */
package com.garrano.si.ui.fragments.player.base.parent.presenter;

import android.content.Intent;
import android.os.Handler;

import com.garrano.si.async.PipService;
import com.garrano.si.bo.player.LoggingInformation;
import com.garrano.si.bo.player.TnMediaReference;
import com.garrano.si.events.ChangePlayerDisplayMode;
import com.garrano.si.events.ClosePlayerEvent;
import com.garrano.si.events.EventManager;
import com.garrano.si.ui.fragments.player.BaseMyTVPlayerPresenter;
import com.garrano.si.ui.fragments.player.MyTVPlayerInterActor;
import com.garrano.si.ui.fragments.player.base.parent.view.IParentPlayerInterface;
import com.teldalio.proplayer.interactors.AbstractMediaInfoLoaderInteractor;
import com.teldalio.proplayer.models.PlayerState;

public class ParentPlayerPresenter<T extends IParentPlayerInterface> extends BaseMyTVPlayerPresenter<T>  {
    /**
     * True from enterPipMode until onDestroy has started the service.
     */
    private boolean isPipModeWillStart = false;
    private long savedPosition = 0;


    public ParentPlayerPresenter(T view, LoggingInformation loggingInformation) {
        super(view, loggingInformation);
    }

    @Override
    public AbstractMediaInfoLoaderInteractor initializeMediaInfoLoaderInterActor() {
        return new MyTVPlayerInterActor(this);
    }

    @Override
    public void onPlayerStateChanged(PlayerState playerState) {
        super.onPlayerStateChanged(playerState);

        if(getView() != null) {
            getView().updatePlayerState(playerState);
        }
    }

    public void enterPipMode() {
        isPipModeWillStart = true;
        // Taken before the display change, so the offset sent to the service is the position at
        // the moment of the request.
        savedPosition = getCurrentPosition();
        EventManager.getInstance().sendEvent(new ChangePlayerDisplayMode(false));
        // A Handler created without a Looper binds to the calling thread's looper, so this must
        // run on a thread that has one.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventManager.getInstance().sendEvent(new ClosePlayerEvent());
            }
        }, 300);
    }

    public boolean isPipModeSelected()
    {
        return isPipModeWillStart;
    }

    @Override
    public void onDestroy() {
        if(isPipModeWillStart && getView() != null) {
            Intent intent = new Intent(getView().getContext(), PipService.class);
            TnMediaReference m = (TnMediaReference)getCurrentMediaReference();
            // Without a current media reference the service is still started, only with no extras.
            if(m != null) {
                intent.putExtra("PARAM_CURRENT_MEDIA", m);
                intent.putExtra("OFFSET",savedPosition);
            }
            getView().getContext().startService(intent);
            // Cleared so a second onDestroy does not start the service again.
            isPipModeWillStart = false;
        }
        super.onDestroy();
    }
}
