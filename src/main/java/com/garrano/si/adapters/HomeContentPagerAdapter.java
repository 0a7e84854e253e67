/*
 * Backs a fragment pager with a list of content entries, each supplying its page fragment. Pages
 * are appended with addFragmentContent and cleared together with removeAllFragments, which also
 * notifies the pager. After each pager update, finishUpdate refreshes the fragment of the first
 * page: a tab screen fragment gets refresh(), any other fragment gets updateScreen().
 */
package com.garrano.si.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.garrano.si.ui.fragments.BaseFragment;
import com.garrano.si.ui.fragments.tabs.BaseTabScreenFragment;
import com.garrano.si.utils.FragmentContent;
import com.garrano.si.utils.MyTVTelenorFragmentContent;

import java.util.ArrayList;
import java.util.List;

public class HomeContentPagerAdapter extends FragmentPagerAdapter {

    private List<MyTVTelenorFragmentContent> mContents = new ArrayList<>();

    public HomeContentPagerAdapter(FragmentManager fm) {
        super(fm);
    }



    /**
     * Unlike removeAllFragments, this does not call notifyDataSetChanged.
     */
    public void addFragmentContent(MyTVTelenorFragmentContent content) {
        mContents.add(content);
    }

    public void removeAllFragments() {
        mContents.clear();
        notifyDataSetChanged();
    }

    public FragmentContent getFragmentContentAt(int position) {
        return mContents.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return mContents.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return mContents.size();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        // Position 0 is refreshed after every update, whichever page is showing.
        updateFragment(0);
    }

    public void updateFragment(int position) {
        // The size check only guards an empty list; the fragment must be a BaseFragment or the
        // cast throws.
        if( mContents.size() > 0) {
            BaseFragment fragment = (BaseFragment) mContents.get(position).getFragment();
            if (fragment instanceof BaseTabScreenFragment) {
                ((BaseTabScreenFragment) fragment).refresh();
            } else {
                if (fragment != null) {
                    fragment.updateScreen();
                }
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page title is empty.
        return "";
    }
}
