/*
 * Carries one public show flag, assigned by the only constructor.
 */
package com.garrano.si.events;

public class ShowGuestPopup {
    public boolean isShow = false;

    public ShowGuestPopup(boolean isShow) {
        this.isShow = isShow;
    }
}
