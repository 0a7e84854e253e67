/*
 * A tab-screen fragment whose rows come from an AdultScreenDataDownloader wired to the inherited
 * dataReceiver, starting from an empty ProposerAdapter and loading itself as soon as its view is
 * built.
 */
package com.garrano.si.ui.fragments.adult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrano.si.adapters.ProposerAdapter;
import com.garrano.si.datamanager.AdultScreenDataDownloader;
import com.garrano.si.datamanager.BaseDataDownloader;
import com.garrano.si.ui.fragments.tabs.BaseTabScreenFragment;

import java.util.ArrayList;

public class AdultFragment extends BaseTabScreenFragment {
    @Override
    protected BaseDataDownloader getDataDownloader(ProposerAdapter proposerAdapter) {
        // The adapter argument goes unused here; the downloader reports only to the dataReceiver
        // from the base class.
        return new AdultScreenDataDownloader(dataReceiver);
    }

    /** Pushed onto the stack, not shown by the tab pager (which refreshes its tabs), the section loads its rows itself. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super has returned the view, so loading starts only once the view exists.
        refresh();
        return view;
    }

    @Override
    protected ProposerAdapter getAdapter() {
        return new ProposerAdapter(getParentActivity(), new ArrayList<>());
    }

    @Override
    public String getClassName() {
        return AdultFragment.class.getName();
    }
}
