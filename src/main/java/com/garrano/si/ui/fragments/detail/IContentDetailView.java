/*
 * Declares what a content detail screen exposes to the code that drives it: its activity,
 * fragment, action and detail item, plus callbacks for loading, login, live progress, messages and
 * loaded detail data.
 */
package com.garrano.si.ui.fragments.detail;

import android.app.Activity;

import com.garrano.si.data.BaseContent;
import com.garrano.si.data.ProposerItemDetail;

public interface IContentDetailView {
    Activity getActivity();

    void updateView();

    void showLoader(boolean show);

    void onAuthNeeded();

    void onLiveProgressChanged(int percent);

    void showMessage(String message);

    void onDetailDataLoaded(ProposerItemDetail item);

    ContentDetailFragment getFragment();

    BaseContent.Action getAction();

    ProposerItemDetail getDetail();
}
