/*
 * Carries a screen string, stored as given with no null check.
 */
package com.garrano.si.events;

public class NavigateEvent {
    public String screen;

    public NavigateEvent(String screen) {
        this.screen = screen;
    }
}
