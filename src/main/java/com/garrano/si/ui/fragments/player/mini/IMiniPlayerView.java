/*
 * Mini player view contract; adds nothing beyond the parent player interface.
 */
package com.garrano.si.ui.fragments.player.mini;

import com.garrano.si.ui.fragments.player.base.parent.view.IParentPlayerInterface;

public interface IMiniPlayerView extends IParentPlayerInterface
{
}
