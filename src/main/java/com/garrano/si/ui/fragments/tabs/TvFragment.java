/*
 * Supplies the TV tab of the shared tab screen. The base fragment builds its list from the empty
 * ProposerAdapter and the TvScreenDataDownloader that these hooks return. This class also logs a
 * screen view and wires the adapter's refresh action once the view is created.
 */
package com.garrano.si.ui.fragments.tabs;

import android.os.Bundle;
import android.view.View;

import com.garrano.si.adapters.ProposerAdapter;
import com.garrano.si.datamanager.BaseDataDownloader;
import com.garrano.si.datamanager.TvScreenDataDownloader;
import com.garrano.si.modules.analytics.GAFlurryHandler;

import java.util.ArrayList;

public class TvFragment extends BaseTabScreenFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GAFlurryHandler.getInstance().analyticsLogScreen("TV content CRSL is loaded");
        // Registered after the base setup has run, so a refresh tap starts the adapter's own
        // download again.
        mAdapter.setOnRefreshClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapter.downloadData();
            }
        });
    }

    @Override
    protected BaseDataDownloader getDataDownloader(ProposerAdapter proposerAdapter) {
        return new TvScreenDataDownloader(dataReceiver);
    }

    @Override
    protected ProposerAdapter getAdapter() {
        return new ProposerAdapter(getParentActivity(), new ArrayList<>());
    }

    @Override
    public String getClassName() {
        return TvFragment.class.getName();
    }
}
