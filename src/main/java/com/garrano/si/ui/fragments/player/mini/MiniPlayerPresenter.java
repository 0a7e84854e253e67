/*
 * Mini player presenter: the shared player presenter, given the view and null as its second
 * argument.
 */
package com.garrano.si.ui.fragments.player.mini;

import com.garrano.si.ui.fragments.player.BaseMyTVPlayerPresenter;

public class MiniPlayerPresenter extends BaseMyTVPlayerPresenter<IMiniPlayerView>
{
    public MiniPlayerPresenter(IMiniPlayerView view)
    {
        super(view, null);
    }
}
