/*
 * Plays a recording in the shared VOD player screen. One of the two factories stores either a
 * plain URL or a parcelable media reference in the fragment arguments. setPlayableMedia later
 * reads them back, builds a reference from the URL when none was stored, and hands it to a
 * PvrPresenter that loads it as simple offline media. Picture-in-picture is switched off once the
 * view exists.
 */
package com.garrano.si.ui.fragments.player.pvr;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.common.base.Strings;
import com.garrano.si.bo.player.TnMediaReference;
import com.garrano.si.ui.fragments.player.base.vod.view.VodPlayerFragment;
import com.teldalio.proplayer.models.IMediaReference;

public class PvrPlayerFragment extends VodPlayerFragment {

    public static PvrPlayerFragment newInstance(String pUrl) {
        PvrPlayerFragment pvrPlayerFragment = new PvrPlayerFragment();

        Bundle args = new Bundle();
        args.putString(PvrPlayerFragment.PARAMS.URL_PARAM, pUrl);
        pvrPlayerFragment.setArguments(args);
        return pvrPlayerFragment;
    }

    public static PvrPlayerFragment newInstance(TnMediaReference mediaReference) {
        PvrPlayerFragment pvrPlayerFragment = new PvrPlayerFragment();

        Bundle args = new Bundle();
        args.putParcelable(PvrPlayerFragment.PARAMS.REFERENCE_PARAM, mediaReference);
        pvrPlayerFragment.setArguments(args);
        return pvrPlayerFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs after the base view setup, so it overrides whatever PiP state the base
        // fragment set up.
        mPlayerBottomPanel.setPipEnabled(false);
    }

    @Override
    public PvrPresenter createPresenter() {
        return new PvrPresenter(this, mLoggingInfomration);
    }

    @Override
    public void setPlayableMedia() {
        Bundle bundle = getArguments();
        IMediaReference mediaReference = bundle.getParcelable(PvrPlayerFragment.PARAMS.REFERENCE_PARAM);
        // A stored reference takes priority over the URL. The URL is used only when there is no
        // reference and the URL is non-empty. If neither is present, null goes to the presenter.
        if (mediaReference == null && !Strings.isNullOrEmpty(bundle.getString(PvrPlayerFragment.PARAMS.URL_PARAM))) {
            mediaReference = new TnMediaReference("");
            ((TnMediaReference) mediaReference).setMediaUrl(bundle.getString(PvrPlayerFragment.PARAMS.URL_PARAM));
        }
        getPresenter().setPlayableMedia(mediaReference);
        if (mediaReference != null) {
            // The cast holds because both factory paths only ever store or build TnMediaReference
            // values.
            mPlayerTopPanel.setVodTitle(((TnMediaReference) mediaReference).currentProgramTitle);
        }


        mPlayerTopPanel.disableUiElement(1);

    }

    /**
     * These are the bundle keys shared by the factories and setPlayableMedia. A renamed key must
     * still match on both the write and read sides.
     */
    private interface PARAMS {
        String URL_PARAM = "URL_PARAM";
        String REFERENCE_PARAM = "REFERENCE_PARAM";
    }
}
