/*
 * Reacts to TabLayout tab changes on the home content pager. On selection it maps the tab position
 * to metadata, sends an EnablePagingEvent through EventManager, and sets the screen title from the
 * tab's text or tag. It then asks the pager adapter to update that position and finally logs the
 * choice to analytics. Unselecting a tab also updates that tab's page, and reselecting does
 * nothing. The title view and adapter are held only weakly, so every use checks that they still
 * exist and quietly skips the update otherwise.
 */
package com.garrano.si.interfaces;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.mytv.telenor.R;
import com.garrano.si.OTTApplication;
import com.garrano.si.adapters.HomeContentPagerAdapter;
import com.garrano.si.events.EnablePagingEvent;
import com.garrano.si.events.EventManager;
import com.garrano.si.modules.analytics.CrashlyticsHelper;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.ui.fragments.MainContentFragment;
import com.garrano.si.utils.Constant;

import java.lang.ref.WeakReference;

public class MyTVTabSelectionHandler implements TabLayout.OnTabSelectedListener {

    /**
     * Weak references keep this listener from holding the view and adapter alive, so either may
     * read null later.
     */
    private WeakReference<TextView> mScreenTitleTvReference = null;
    private WeakReference<HomeContentPagerAdapter> mAdapterReference = null;

    public MyTVTabSelectionHandler(TextView screenTitleTv, HomeContentPagerAdapter adapter) {
        mScreenTitleTvReference = new WeakReference<TextView>(screenTitleTv);
        mAdapterReference = new WeakReference<HomeContentPagerAdapter>(adapter);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab == null) return;
        // Because the page being left is updated too, a tab switch calls updateFragment for both
        // the old position and the new one.
        updatePage(tab.getPosition());
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }

        int position = tab.getPosition();
        // Selection uses the five-tab table without PVR. For position 0, paging follows guest
        // status; the other mapped positions keep paging true.
        TabMetaData meta = getMetaWithoutPvr(position);
        EventManager.getInstance().sendEvent(new EnablePagingEvent(meta.pagingEnabled));
        String title = getTabTitle(tab);
        setScreenTitle(title);
        updatePage(position);

        meta.sendStatistics();
    }

    /**
     * Datastructure for info about tab selection.
     */
    private class TabMetaData {
        /**
         * The constructor overwrites these defaults. An unmapped position produces a null tabId
         * and a null tabEventName.
         */
        public String tabId = null;
        public String tabEventName = null;
        public boolean pagingEnabled = true;

        public TabMetaData(String tabId, String tabEventName, boolean pagingEnabled) {
            this.tabId = tabId;
            this.tabEventName = tabEventName;
            this.pagingEnabled = pagingEnabled;
        }

        /**
         * Log the tab selection to analytics and crashlytics
         */
        public TabMetaData sendStatistics() {
            // A null event name skips EventLogger, but Crashlytics and the tab tracker still run,
            // and the Crashlytics message then ends in 'null'.
            if (tabEventName != null) {
                EventLogger.sendEvent(tabEventName);
            }
            CrashlyticsHelper.logEvent(MainContentFragment.class.getName(), "User selects tab with name: " + tabId);
            GAFlurryHandler.getInstance().doTrackingForSelectingTabs(tabId);
            // Returns itself so calls can be chained; onTabSelected ignores the result.
            return this;
        }
    }

    /**
     * Maps position to tab as 0 TV_GUIDE, 1 TV, 2 HBOGO, 3 RTL and 4 CARTOON. Any other position
     * gives a null id and a null name, with paging enabled.
     */
    private TabMetaData getMetaWithoutPvr(int position) {
        String tabId = null;
        String tabEventName = null;
        boolean pagingEnabled = true;

        switch (position) {
            case 0:
                tabId = Constant.TABS.TV_GUIDE;
                // Paging here equals isUserAuthenticatedAsGuest(), so a non-guest user on position
                // 0 gets false, and onTabSelected broadcasts that value.
                pagingEnabled = OTTApplication.isUserAuthenticatedAsGuest();
                tabEventName = "NAV_tv_guide";
                break;

            case 1:
                tabId = Constant.TABS.TV;
                tabEventName = "NAV_tv";
                break;

            case 2:
                tabId = Constant.TABS.HBOGO;
                tabEventName = "NAV_hbogo";
                break;

            case 3:
                tabId = Constant.TABS.RTL;
                tabEventName = "NAV_rtl";
                break;

            case 4:
                tabId = Constant.TABS.CARTOON;
                tabEventName = "NAV_cartoon";
                break;
        }

        return new TabMetaData(tabId, tabEventName, pagingEnabled);

    }

    /**
     * Six-tab variant of the mapping that puts PVR at position 2 and moves HBOGO, RTL and CARTOON
     * to positions 3 through 5. Positions beyond 5 give a null id and a null name.
     */
    private TabMetaData getMeta(int position) {
        String tabId = null;
        String tabEventName = null;
        boolean pagingEnabled = true;

        switch (position) {
            case 0:
                tabId = Constant.TABS.TV_GUIDE;
                pagingEnabled = OTTApplication.isUserAuthenticatedAsGuest();
                tabEventName = "NAV_tv_guide";
                break;

            case 1:
                tabId = Constant.TABS.TV;
                tabEventName = "NAV_tv";
                break;

            case 2:
                tabId = Constant.TABS.PVR;
                tabEventName = "NAV_pvr";
                break;

            case 3:
                tabId = Constant.TABS.HBOGO;
                tabEventName = "NAV_hbogo";
                break;

            case 4:
                tabId = Constant.TABS.RTL;
                tabEventName = "NAV_rtl";
                break;

            case 5:
                tabId = Constant.TABS.CARTOON;
                tabEventName = "NAV_cartoon";
                break;
        }

        return new TabMetaData(tabId, tabEventName, pagingEnabled);
    }

    /**
     * Non-empty text wins, then the toString of a non-empty tag, then the default_screen_title
     * resource. For example, a tab with empty text and the tag 'News' yields 'News'.
     */
    private String getTabTitle(TabLayout.Tab tab) {

        if (tab != null && tab.getText() != null && !tab.getText().toString().isEmpty()) {
            return tab.getText().toString();
        } else if (tab != null && tab.getTag() != null && !tab.getTag().toString().isEmpty()) {
            return tab.getTag().toString();
        }

        //Still cannot find title of tab
        return OTTApplication.getInstance().getString(R.string.default_screen_title);
    }

    /**
     * Skipped once the view has been garbage-collected.
     */
    private void setScreenTitle(String title) {
        if (mScreenTitleTvReference != null && mScreenTitleTvReference.get() != null) {
            mScreenTitleTvReference.get().setText(title);
        }
    }

    /**
     * Skipped once the adapter has been garbage-collected.
     */
    private void updatePage(int position) {
        if (mAdapterReference != null && mAdapterReference.get() != null) {
            mAdapterReference.get().updateFragment(position);
        }
    }
}
