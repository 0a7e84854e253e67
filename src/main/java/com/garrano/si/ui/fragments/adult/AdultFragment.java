package com.garrano.si.ui.fragments.adult;

import com.garrano.si.adapters.ProposerAdapter;
import com.garrano.si.datamanager.AdultScreenDataDownloader;
import com.garrano.si.datamanager.BaseDataDownloader;
import com.garrano.si.ui.fragments.tabs.BaseTabScreenFragment;

import java.util.ArrayList;

public class AdultFragment extends BaseTabScreenFragment {
    @Override
    protected BaseDataDownloader getDataDownloader(ProposerAdapter proposerAdapter) {
        // The given adapter is not passed on; the downloader is wired only to the inherited
        // dataReceiver.
        return new AdultScreenDataDownloader(dataReceiver);
    }

    @Override
    protected ProposerAdapter getAdapter() {
        // The adapter starts with an empty list.
        return new ProposerAdapter(getParentActivity(), new ArrayList<>());
    }

    @Override
    public String getClassName() {
        return AdultFragment.class.getName();
    }
}
