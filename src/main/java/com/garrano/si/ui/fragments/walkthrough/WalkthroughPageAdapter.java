/*
 * Feeds the walkthrough pager one WalkthroughPageFragment per Page. It reads the list shared with
 * WalkthroughFragment_v2, so the list size is the page count.
 */
package com.garrano.si.ui.fragments.walkthrough;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class WalkthroughPageAdapter extends FragmentPagerAdapter {
    private List<Page> mPages;

    public WalkthroughPageAdapter(FragmentManager fm, List<Page> mPages) {
        super(fm);
        this.mPages = mPages;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position. The
        // Page travels in the new fragment's arguments.
        return WalkthroughPageFragment.newInstance(mPages.get(position));
    }

    @Override
    public int getCount() {
        return mPages.size();
    }
}
