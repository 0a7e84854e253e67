package com.teldalio.proplayer.interactors;

import com.teldalio.proplayer.models.IMediaReference;
import com.teldalio.proplayer.presenter.BasePlayerPresenter;

/**
 * Base for interactors that load playable content from a media reference. Subclasses reach their
 * presenter through mBasePlayerPresenter or getPresenter().
 */
public abstract class AbstractMediaInfoLoaderInteractor {

    /**
     * Instance of BasePlayerPresenter responsible for this interactor
     */
    protected BasePlayerPresenter mBasePlayerPresenter;


    /**
     * Constructor for AbstractMediaInfoLoaderInteractor class
     *
     * @param basePlayerPresenter -> presenter responsible for this interactor
     */
    public AbstractMediaInfoLoaderInteractor(BasePlayerPresenter basePlayerPresenter) {
        // Stored as given, so a null presenter makes getPresenter return null.
        mBasePlayerPresenter = basePlayerPresenter;
    }

    /**
     * Method used to return an instance of BasePlayerPresenter currently responsible for this interactor
     *
     * @return an instance of BasePlayerPresenter
     */
    public BasePlayerPresenter getPresenter() {
        return mBasePlayerPresenter;
    }


    /**
     * Abstract method that loads playable content from a media reference
     *
     * @param mediaReference -> media reference
     */
    public abstract void loadPlayableContentFromMediaReference(IMediaReference mediaReference) ;
}
