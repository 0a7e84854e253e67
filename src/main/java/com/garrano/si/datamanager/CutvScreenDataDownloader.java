/*
 * Supplies the base downloader with the "cutv" proposer list from ProposerRxDataManager, requested
 * with the session token that the base constructor sets before this method runs.
 */
package com.garrano.si.datamanager;

import com.garrano.si.data.Proposer;

import java.util.List;

import rx.Observable;
import rx.Observer;

public class CutvScreenDataDownloader extends BaseDataDownloader {

    private final static String TYPE = "cutv";

    public CutvScreenDataDownloader(Observer<List<Proposer>> proposerDataResultListener) {
        super(proposerDataResultListener);
    }

    @Override
    protected Observable<List<Proposer>> loadProposers() {
        return ProposerRxDataManager.getInstance()
                .getProposerListByType(
                        TYPE,
                        session.getToken()
                );
    }
}
