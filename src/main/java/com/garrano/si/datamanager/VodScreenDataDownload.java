/*
 * Loads the VOD screen rows by requesting proposers of type "vod" from the shared
 * ProposerRxDataManager with the session token, and passes them on unchanged.
 */
package com.garrano.si.datamanager;

import com.garrano.si.data.Proposer;

import java.util.List;

import rx.Observable;
import rx.Observer;

public class VodScreenDataDownload extends BaseDataDownloader {
    private static final String TYPE = "vod";

    public VodScreenDataDownload(Observer<List<Proposer>> observer) {
        super(observer);
    }

    @Override
    protected Observable<List<Proposer>> loadProposers() {
        return ProposerRxDataManager.getInstance().getProposerListByType(TYPE, session.getToken());
    }
}
