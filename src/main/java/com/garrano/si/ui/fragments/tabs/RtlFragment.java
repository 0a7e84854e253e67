/*
 * Supplies the RTL tab of the shared tab screen. The base fragment drives it through the
 * overridden hooks: it gets an empty ProposerAdapter tied to the parent activity and an
 * RtlScreenDataDownloader. This class adds only a screen-view analytics event once the view
 * exists.
 */
package com.garrano.si.ui.fragments.tabs;

import android.os.Bundle;
import android.view.View;

import com.garrano.si.adapters.ProposerAdapter;
import com.garrano.si.datamanager.BaseDataDownloader;
import com.garrano.si.datamanager.RtlScreenDataDownloader;
import com.garrano.si.modules.analytics.GAFlurryHandler;

import java.util.ArrayList;

public class RtlFragment extends BaseTabScreenFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GAFlurryHandler.getInstance().analyticsLogScreen("RTL content CRSL is loaded");
    }

    @Override
    protected BaseDataDownloader getDataDownloader(ProposerAdapter proposerAdapter) {
        // The downloader reports its results to the inherited dataReceiver field.
        return new RtlScreenDataDownloader(dataReceiver);
    }

    @Override
    protected ProposerAdapter getAdapter() {
        return new ProposerAdapter(getParentActivity(), new ArrayList<>());
    }

    @Override
    public String getClassName() {
        return RtlFragment.class.getName();
    }
}
