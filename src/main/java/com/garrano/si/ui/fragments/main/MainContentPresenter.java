/*
 * Keeps a weak reference to the main content view and has no other behaviour.
 */
package com.garrano.si.ui.fragments.main;

import java.lang.ref.WeakReference;

public class MainContentPresenter {
    private WeakReference<IMainContentView> mViewReference;

    public MainContentPresenter(IMainContentView view) {
        mViewReference = new WeakReference<>(view);
    }
}
