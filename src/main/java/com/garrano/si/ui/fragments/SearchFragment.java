/*
 * Drives the search screen: typed text goes to a SearchDataDownloader, whose results arrive in
 * searchResultObserver and replace the data of a sectioned grid adapter. onCreateView creates the
 * downloader before bindXml and initListView, because the text listeners and the adapter both
 * reach it through the searchDataDownloader field. A query is sent whenever the text has at least
 * three characters, on each edit and on the keyboard search action. Tapping a result logs an event
 * and hands the item's action to ActionFactory, and onDestroyView calls unsubscribeAll on the
 * downloader.
 */
package com.garrano.si.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.mytv.telenor.R;
import com.garrano.assets.customcontrols.EditTextCustom;
import com.garrano.si.actions.ActionFactory;
import com.garrano.si.adapters.ProposerAdapter;
import com.garrano.si.data.BaseContent;
import com.garrano.si.data.Proposer;
import com.garrano.si.data.ProposerItem;
import com.garrano.si.datamanager.BaseDataDownloader;
import com.garrano.si.datamanager.SearchDataDownloader;
import com.garrano.si.modules.analytics.CrashlyticsHelper;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.NetworkStatus;
import com.garrano.si.utils.NetworkUtil;
import com.garrano.si.utils.PidConverter;
import com.garrano.si.utils.Util;

import hu.kole.cleversectionviewadapter.BaseCleverSectionAdapter;
import hu.kole.cleversectionviewadapter.CleverSectionSpanSizeLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;

public class SearchFragment extends BaseFragment {
    private RecyclerView                 mContentListRv;
    private EditTextCustom mSearchEt;
    private ImageView                    mCloseIv;
    /**
     * Starts with an empty list in initListView; each onNext call replaces its whole data set.
     */
    private ProposerAdapter              mAdapter;
    private GridLayoutManager mLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, null);
        CrashlyticsHelper.logScreenOpens(SearchFragment.class.getName());


        // Must run before bindXml and initListView, which use this field; the observer it receives
        // is already set, because field initialisers run when the fragment is constructed.
        searchDataDownloader = new SearchDataDownloader(searchResultObserver);

        bindXml(rootView);
        // Focus is taken now, but the soft keyboard is shown only after 300 ms, through a runnable
        // posted on the edit text.
        mSearchEt.requestFocus();
        mSearchEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)mSearchEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mSearchEt, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);

        initListView();

        // Being offline only shows a popup; the screen still opens and the list stays empty.
        if (!NetworkStatus.isConnected(getContext())) {
            NetworkUtil.showPopupForNoNetworkConnection(getContext());
        }

        GAFlurryHandler.getInstance().analyticsLogScreen("SearchPage: " + "Details shown");

        return rootView;
    }

    private void bindXml(View rootView) {
        mContentListRv = (RecyclerView) rootView.findViewById(R.id.search_content_listRv);
        mSearchEt = (EditTextCustom) rootView.findViewById(R.id.search_viewEt);
        mCloseIv = (ImageView) rootView.findViewById(R.id.search_closeIv);

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideSoftKeyboard(parentActivity);
                parentActivity.onBackPressed();
                GAFlurryHandler.getInstance().analyticsLogEvent("Search Page", "SearchPage: Click on Back", "");
            }
        });

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed range; any text of three or more
                // characters starts a search, so typing "abcd" sends one for "abc" and another for
                // "abcd", while shorter text sends nothing and leaves the old results shown.
                String inputText = mSearchEt.getText().toString();
                if (!Strings.isNullOrEmpty(inputText) && inputText.length() >= 3)
                    searchDataDownloader.searchForText(mSearchEt.getText().toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions lets the
                // default editor handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Unlike the typing path, the search action checks connectivity first and
                    // shows the popup instead of searching when offline.
                    if (!NetworkStatus.isConnected(getContext())) {
                        NetworkUtil.showPopupForNoNetworkConnection(getContext());
                        return true;
                    }
                    String inputText = mSearchEt.getText().toString();
                    if (!Strings.isNullOrEmpty(inputText) && inputText.length() >= 3)
                        searchDataDownloader.searchForText(mSearchEt.getText().toString());
                    return true;
                }
                return false;
            }
        });

        mSearchEt.setHint(MessageUtil.getMessage("search_hint_text"));
    }

    private void initListView() {

        // The column count comes from a resource integer, so it can differ by device
        // configuration; the CleverSectionSpanSizeLookup set below decides each item's span from
        // the adapter.
        mLayoutManager = new GridLayoutManager(getContext(), parentActivity.getResources().getInteger(R.integer.column_count)
                , GridLayoutManager.VERTICAL, false);

        mAdapter = new ProposerAdapter(getParentActivity(), new ArrayList<Proposer>());
        mAdapter.setOnSectionItemClickListener(onItemClickListener);
        // getDataDownloader ignores its argument and returns searchDataDownloader, so the adapter
        // and the text listeners share one downloader instance.
        mAdapter.setDataDownloader(getDataDownloader(mAdapter));
        mLayoutManager.setSpanSizeLookup(new CleverSectionSpanSizeLookup(mAdapter, mLayoutManager));
        mContentListRv.setLayoutManager(mLayoutManager);
        mContentListRv.setAdapter(mAdapter);
        mContentListRv.setItemAnimator(new DefaultItemAnimator());
    }

    BaseCleverSectionAdapter.OnItemClickListener<ProposerItem> onItemClickListener = new BaseCleverSectionAdapter.OnItemClickListener<ProposerItem>() {
        @Override
        public void onItemClick(View view, ProposerItem content) {

            // The keyboard is hidden before navigating so it does not stay open over the next
            // screen.
            Util.hideSoftKeyboard(parentActivity);

            final HashMap<String, String> params = new HashMap<>();
            params.put("SearchedText", mSearchEt.getText().toString());
            params.put("ProgramId", content.pid);
            params.put("Title", content.title);

            EventLogger.sendEvent("ACT_seach_redirect", params);

            BaseContent.Action action = content.action;
            // The action is taken from the item and modified in place rather than copied: its
            // params get the clicked item and the pid converted by PidConverter before
            // ActionFactory handles it.
            action.params.content = content;
            action.params.pid = PidConverter.convertPidToNewFormat(content.pid);
            ActionFactory actionFactory = new ActionFactory(action, parentActivity, mAdapter);
            actionFactory.handleAction();
        }
    };

    /**
     * Returns the field whatever adapter is given, which lets onDestroyView pass null.
     */
    protected BaseDataDownloader getDataDownloader(ProposerAdapter adapter) {
        return searchDataDownloader;
    }

    private SearchDataDownloader searchDataDownloader;
    /**
     * Receives every result list from the downloader; onCompleted and onError only log, so on
     * error the adapter keeps its previous data.
     */
    private Observer<List<Proposer>> searchResultObserver = new Observer<List<Proposer>>() {
        @Override
        public void onCompleted() {
            Log.d(SearchFragment.class.getName(), "FINISHED DETAIL DATA LOADING");
        }

        @Override
        public void onError(Throwable e) {
            Log.e(SearchFragment.class.getName(), "DETAIL Rx Error: " + e.getMessage());
        }

        @Override
        public void onNext(List<Proposer> proposers) {
            // Every section except one whose pid equals PID_LOGO, compared case-insensitively,
            // gets its title replaced by the localized results label with its item count, so a
            // section of 5 items shows "(label: 5)".
            for (Proposer proposer : proposers) {
                if(!proposer.pid.equalsIgnoreCase("PID_LOGO"))
                    proposer.title = "(" + MessageUtil.getMessage("search_results_text") + ": " + proposer.proposerItems.size() + ")";
            }
            mAdapter.updateDataSet(proposers);
        }
    };


    @Override
    public void onDestroyView() {
        // Passing null is allowed because getDataDownloader does not use the adapter argument.
        getDataDownloader(null).unsubscribeAll();

        EventLogger.sendEvent("ACT_search_close");
        super.onDestroyView();
    }
}
