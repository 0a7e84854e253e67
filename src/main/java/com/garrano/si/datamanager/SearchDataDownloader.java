/*
 * Runs proposer searches through SearchRxDataManager with the session token, restarting the
 * download for each new query.
 */
package com.garrano.si.datamanager;

import com.garrano.si.data.Proposer;
import com.garrano.si.modules.analytics.CrashlyticsHelper;

import java.util.List;

import rx.Observable;
import rx.Observer;

public class SearchDataDownloader extends BaseDataDownloader {

	private String mSearchedText = null;

	public SearchDataDownloader(Observer<List<Proposer>> observer) {
		super(observer);
	}

	public void searchForText(final String searchText) {
		mSearchedText = searchText;

		// Restart observable to get new content
		proposerDataDownloaderObservable = loadProposers();
		startDownload();

		CrashlyticsHelper.logSearch(searchText);
	}

	@Override
	protected Observable<List<Proposer>> loadProposers() {
		return SearchRxDataManager.getInstance().searchProposer(mSearchedText, session.getToken());
	}
}
