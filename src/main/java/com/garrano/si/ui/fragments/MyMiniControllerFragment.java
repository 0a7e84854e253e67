/*
 * Extends the Cast framework's mini controller. After the superclass builds its view, the image
 * view of the button at index 2 is bound to a FullScreenUiController through the fragment's
 * UIMediaController. The lookup must follow super.onCreateView, because the button views exist
 * only after it returns.
 */
package com.garrano.si.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment;
import com.garrano.si.ui.customviews.FullScreenUiController;

public class MyMiniControllerFragment extends MiniControllerFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        AppCompatImageView playPauseImageView = (AppCompatImageView) this.getButtonImageViewAt(2);
        FullScreenUiController controller = new FullScreenUiController(playPauseImageView);
        getUIMediaController().bindViewToUIController(playPauseImageView,controller);
        return view;
    }


}
