/*
 * Runs the base download pipeline over one given proposer instead of a fetched list, so it gets
 * the fixed entries and item loading like any other screen.
 */
package com.garrano.si.datamanager;

import com.garrano.si.data.Proposer;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Observer;

public class AllContentDataDownloader extends BaseDataDownloader {

    public AllContentDataDownloader(Proposer aProposer, Observer<List<Proposer>> aProposerDataResultListener) {
         super(
            aProposerDataResultListener,
            aProposer
        );
    }

    @Override
    protected Observable<List<Proposer>> loadProposers() {
        // The base constructor sets proposer before it calls this method, so the list wraps the
        // constructor argument.
        return Observable.just(
                Arrays.asList(proposer)
        );
    }
}
