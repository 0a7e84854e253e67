/*
 * Carries one public paging flag; MyTVTabSelectionHandler sends it whenever a tab is selected.
 */
package com.garrano.si.events;

public class EnablePagingEvent {
    public boolean isEnable = false;

    public EnablePagingEvent(boolean isEnable) {
        this.isEnable = isEnable;
    }
}
