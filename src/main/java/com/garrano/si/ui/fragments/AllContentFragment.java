/*
 * Shows the full content list of the Proposer passed under PARAM_PROPOSER, in a tab screen with a
 * back-arrow toolbar and the proposer's title. onCreateView sets the layout, reads the argument
 * and builds an AllContentDataDownloader for mProposer.createAllProposer() that delivers results
 * to the base class's dataReceiver. The base class then gets that downloader through
 * getDataDownloader and a fresh empty ProposerAdapter through getAdapter. Tapping the title
 * scrolls the list back to the top.
 */
package com.garrano.si.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mytv.telenor.R;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.adapters.ProposerAdapter;
import com.garrano.si.data.Proposer;
import com.garrano.si.datamanager.AllContentDataDownloader;
import com.garrano.si.datamanager.BaseDataDownloader;
import com.garrano.si.modules.analytics.CrashlyticsHelper;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.ui.fragments.tabs.BaseTabScreenFragment;

import java.util.ArrayList;

public class AllContentFragment extends BaseTabScreenFragment {

    public static final String PARAM_PROPOSER = "param_proposer";

    private AllContentDataDownloader downloader;

    private Proposer mProposer;
    private Toolbar mToolbar;
    private TextViewCustom mTitleTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_all_content);
        // The arguments must hold a Proposer under PARAM_PROPOSER, because it is dereferenced on
        // the next line.
        mProposer = getArguments().getParcelable(PARAM_PROPOSER);
        // The downloader is assigned before super.onCreateView, so the field that
        // getDataDownloader returns is already set while the base view is being built.
        downloader = new AllContentDataDownloader(mProposer.createAllProposer(), dataReceiver);

        logScreen();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        bindXml(view);

        initToolbar();
        // mAdapter belongs to the base class and is read only after super.onCreateView has run;
        // updates are spaced at least 200 ms apart.
        mAdapter.setDelayBetweenUpdates(200L);
        refresh();

        mTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
        return view;
    }

    private void logScreen() {
        // A missing or empty title or pid is left out together with its separator. For example,
        // title "Movies" and pid "42" log the class name followed by " | Movies | 42".
        String title = mProposer != null && mProposer.title != null ? mProposer.title : "";
        title = title.length() > 0 ? " | " + title : "";

        String pid = mProposer != null && mProposer.pid != null ? mProposer.pid : "";
        pid = pid.length() > 0 ? " | " + pid : "";
        CrashlyticsHelper.logScreenOpens(AllContentFragment.class.getName() + title + pid);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GAFlurryHandler.getInstance().analyticsLogScreen("All Content Page is loaded");
    }

    @Override
    protected BaseDataDownloader getDataDownloader(ProposerAdapter adapter) {
        return downloader;
    }

    @Override
    protected ProposerAdapter getAdapter() {
        // Each call creates a new adapter over an empty list; the downloader fills it with items
        // later.
        return new ProposerAdapter(getParentActivity(), new ArrayList<>());
    }

    private void bindXml(View rootView) {
        mToolbar = (Toolbar) rootView.findViewById(R.id.default_toolbar);
        mTitleTv = (TextViewCustom) rootView.findViewById(R.id.default_screen_title);
    }

    private void initToolbar() {
        mToolbar.setNavigationIcon(R.drawable.ab_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parentActivity.onBackPressed();
            }
        });
        mTitleTv.setText(mProposer.title);
    }

    @Override
    public String getClassName() {
        return AllContentFragment.class.getName();
    }
}
