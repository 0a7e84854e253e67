/*
 * Loads media synchronously: a subclass's requestMediaUrl turns the reference into an IMediaInfo,
 * and the result goes straight to the presenter's onReadyToPlay on the calling thread.
 */
package com.teldalio.proplayer.interactors;

import com.teldalio.proplayer.models.IMediaInfo;
import com.teldalio.proplayer.models.IMediaReference;
import com.teldalio.proplayer.presenter.BasePlayerPresenter;

public abstract class SimpleMediaInfoLoaderInteractor extends AbstractMediaInfoLoaderInteractor {

    public SimpleMediaInfoLoaderInteractor(BasePlayerPresenter basePlayerPresenter) {
        super(basePlayerPresenter);
    }

    @Override
    public void loadPlayableContentFromMediaReference(IMediaReference mediaReference) {
        IMediaInfo mediaInfo = requestMediaUrl(mediaReference);
        getPresenter().onReadyToPlay(mediaInfo);
    }

    /**
     * Runs on the thread that started loading. Whatever it returns, null included, reaches the
     * presenter unchecked.
     */
    public abstract IMediaInfo requestMediaUrl(IMediaReference mediaReference);
}
