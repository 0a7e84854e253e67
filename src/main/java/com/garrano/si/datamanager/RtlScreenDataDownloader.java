/*
 * Feeds BaseDataDownloader the proposer list of type "rtlmost", requested through the shared
 * ProposerRxDataManager with the session's token.
 */
package com.garrano.si.datamanager;

import com.garrano.si.data.Proposer;

import java.util.List;

import rx.Observable;
import rx.Observer;

public class RtlScreenDataDownloader extends BaseDataDownloader {

    private static final String TYPE = "rtlmost";

    public RtlScreenDataDownloader(Observer<List<Proposer>> observer) {
        super(observer);
    }

    @Override
    protected Observable<List<Proposer>> loadProposers() {
        return ProposerRxDataManager.getInstance().getProposerListByType(TYPE, session.getToken());
    }
}
