/*
 * Specialises the VOD presenter for recordings. Its media loader skips any lookup and wraps the
 * reference's URL directly as simple offline media. Its error handler shows a record-failed
 * message in place of the generic error path when the error's cause is a FileNotFoundException.
 */
package com.garrano.si.ui.fragments.player.pvr;

import com.mytv.telenor.R;
import com.garrano.si.bo.player.LoggingInformation;
import com.garrano.si.ui.fragments.player.base.vod.presenter.VodPlayerPresenter;
import com.garrano.si.ui.fragments.player.base.vod.view.IVodPlayerInterface;
import com.teldalio.proplayer.interactors.AbstractMediaInfoLoaderInteractor;
import com.teldalio.proplayer.interactors.SimpleMediaInfoLoaderInteractor;
import com.teldalio.proplayer.models.ErrorCodes;
import com.teldalio.proplayer.models.BaseMedia;
import com.teldalio.proplayer.models.IMediaInfo;
import com.teldalio.proplayer.models.IMediaReference;

import java.io.FileNotFoundException;

public class PvrPresenter extends VodPlayerPresenter {

    public PvrPresenter(IVodPlayerInterface pDetailInterface, LoggingInformation pInformation) {
        super(pDetailInterface,pInformation);
    }

    @Override
    public AbstractMediaInfoLoaderInteractor initializeMediaInfoLoaderInterActor() {
        // The anonymous subclass overrides only the URL request, so the rest of the simple
        // loader's flow runs unchanged, fed with media built from just the reference's URL.
        return new SimpleMediaInfoLoaderInteractor(this) {
            @Override
            public IMediaInfo requestMediaUrl(IMediaReference reference) {
                return BaseMedia.createSimpleOfflineMedia(reference.getMediaUrl());
            }
        };
    }

    @Override
    public void onErrorOccured(Exception exc, String error) {
        //On FileNotFound the record failed message will be shown.
        if (exc.getCause() instanceof FileNotFoundException) {
            // The view may already be detached when the error arrives; in that case the message is
            // dropped rather than shown.
            if (getView() != null) {
                getView().showErrorMessage(ErrorCodes.NOT_AVAILABLE_MEDIA_CONTENT,getView().getContext().getString(R.string.player_error_record_failed_message));
            }
        } else {
            // Any other error, including one whose cause is null, falls through to the base VOD
            // handling.
            super.onErrorOccured(exc, error);
        }
    }
}
