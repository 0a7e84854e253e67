/*
 * Declares no methods; it only names the top panel's delegate type.
 */
package com.garrano.si.ui.fragments.player.base.parent.view;

public interface IParentTopPanelDelegate {
}
