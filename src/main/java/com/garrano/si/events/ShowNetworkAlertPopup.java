/*
 * Carries a show flag and a startPlay flag; the one-argument constructor explicitly sets startPlay
 * to false.
 */
package com.garrano.si.events;

public class ShowNetworkAlertPopup {
    public boolean isShow = false;
    public boolean startPlay = false;

    public ShowNetworkAlertPopup(boolean isShow) {
        this.isShow = isShow;
        this.startPlay = false;
    }

    public ShowNetworkAlertPopup(boolean isShow, boolean startPlay) {
        this.isShow = isShow;
        this.startPlay = startPlay;
    }
}
