/*
 * Home tab: the base tab screen with a new empty ProposerAdapter and a HomeScreenDataDownloader
 * that delivers to the inherited dataReceiver, plus an analytics screen event once the view
 * exists.
 */
package com.garrano.si.ui.fragments.tabs;

import android.os.Bundle;
import android.view.View;

import com.garrano.si.adapters.ProposerAdapter;
import com.garrano.si.datamanager.BaseDataDownloader;
import com.garrano.si.datamanager.HomeScreenDataDownloader;
import com.garrano.si.modules.analytics.GAFlurryHandler;

import java.util.ArrayList;

public class HomeFragment extends BaseTabScreenFragment {

    @Override
    protected BaseDataDownloader getDataDownloader(ProposerAdapter adapter) {
        // Results flow into the inherited dataReceiver, which shows the list or the no-content
        // panel.
        return new HomeScreenDataDownloader(dataReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GAFlurryHandler.getInstance().analyticsLogScreen("MyTV content CRSL is loaded");
    }

    @Override
    protected ProposerAdapter getAdapter() {
        // Returns a new empty adapter on each call, as onCreateView and refresh expect.
        return new ProposerAdapter(getParentActivity(), new ArrayList<>());
    }

    @Override
    public String getClassName() {
        // The base class uses this name for log tags and the loader check.
        return HomeFragment.class.getName();
    }

}
