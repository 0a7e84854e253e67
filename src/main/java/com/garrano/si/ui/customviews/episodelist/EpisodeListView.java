/*
 * Hosts a TabLayout above a ViewPager whose pages come from EpisodeListAdapter, and resizes the
 * pager so its height fits the rows of the page being shown. Callers pass (title, data) pairs to
 * updateData. It reloads the adapter, rebuilds the tabs from the page titles, sets the height for
 * the current page, and may jump to the first schedule tab that is inside its availability window.
 * Selecting another page triggers the same height update. setEpisodeSelectedListener wraps the
 * caller's listener in one that skips a null target before giving it to the adapter.
 */
package com.garrano.si.ui.customviews.episodelist;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mytv.telenor.R;
import com.garrano.si.data.ProposerItemDetail;
import com.garrano.si.ui.customviews.promo.BannerSlideView;
import com.garrano.si.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Episode List selection tool with capability to support
 * any subtypes of BaseProposerItemContent.
 */

public class EpisodeListView<T extends ProposerItemDetail.BaseProposerItemContent> extends FrameLayout {

    private static final String TAG = BannerSlideView.class.getName();

    private ViewPager mContentPagerView;

    /**
     * Serves only as the adapter's starting list; updateData hands the adapter a new list rather
     * than filling this one.
     */
    private List<Pair<String, Object>> mEpisodeList = new ArrayList<>();
    private EpisodeListAdapter mAdapter;
    private TabLayout mTabs;


    public EpisodeListView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public EpisodeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public EpisodeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Inflate the content of this view
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_episode_list, this);
        // Setup views

        mContentPagerView = (ViewPager) findViewById(R.id.episode_content_pager);
        mTabs = (TabLayout) findViewById(R.id.episode_tabs);
        // No listener is set yet. Pages created before setEpisodeSelectedListener is called keep a
        // null listener and report no clicks.
        mAdapter = new EpisodeListAdapter<T>(context, mEpisodeList, null);
        mContentPagerView.setAdapter(mAdapter);
        // The tabs take their titles from getPageTitle, so they follow the first values of the
        // adapter's pairs.
        mTabs.setupWithViewPager(mContentPagerView);
        mTabs.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.color_blue_00ace7));
        mTabs.setSelectedTabIndicatorHeight(Util.convertDpToPixel(3, getContext()));
        mTabs.setTabTextColors(ContextCompat.getColor(getContext(), android.R.color.black),
                ContextCompat.getColor(getContext(), R.color.color_blue_00ace7));
        // Register an OnPageChangeListener for adjusting page specific height for
        // view pager.
        mContentPagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // The pager's height is set explicitly, so it is recomputed for each newly
                // selected page.
                updateViewHeightInPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

    }

    /**
     * Set Episode Selection Listener
     *
     * @param episodeListener
     */
    public void setEpisodeSelectedListener(final EpisodeListAdapter.EpisodeListener episodeListener) {
        // The wrapper checks the caller's listener on every call, so passing null silences
        // selection without the pages needing to know.
        mAdapter.setEpisodeListener(new EpisodeListAdapter.EpisodeListener() {
            @Override
            public void episodeSelected(ProposerItemDetail.ProposerItemSeason season, ProposerItemDetail.ProposerItemEpisode episode) {
                if (episodeListener != null)
                    episodeListener.episodeSelected(season, episode);
            }

            @Override
            public void scheduleSelected(ProposerItemDetail.ProposerItemSchedules schedule) {
                if (episodeListener != null)
                    episodeListener.scheduleSelected(schedule);
            }
        });
    }

    /**
     * Update pair of data set for episode and schedule selection.
     *
     * @param episodeList
     */
    public void updateData(List<Pair<String, Object>> episodeList) {
        mAdapter.reloadData(episodeList);
        // Called again so the tabs are rebuilt to match the reloaded pages and their titles.
        mTabs.setupWithViewPager(mContentPagerView);
        updateViewHeightInPosition(mContentPagerView.getCurrentItem());
        /*
         *  Select a page view that currently is within the range of
         *  available schedule.  If it is not found, just ignore
         *  this operation
         */
        for (int idx = 0; idx < episodeList.size(); idx++) {
            Pair<String, Object> item = episodeList.get(idx);
            if (item.second instanceof ProposerItemDetail.ProposerItemSeason)
                continue;

            ProposerItemDetail.ProposerItemSchedules schedule = ((List<ProposerItemDetail.ProposerItemSchedules>) item.second).get(0);
            long currentTime = System.currentTimeMillis() / 1000L;
            if ((currentTime > schedule.end_time) &&
                currentTime < schedule.available_until) {
                mContentPagerView.setCurrentItem(idx);
                return;
            }
        }
    }
    /**
     * Modify view's height in respect to number of items in each view page
     *
     * @param position
     */
    private void updateViewHeightInPosition(int position) {
        // The cast requires the pager's parent in view_episode_list to be a LinearLayout. Setting
        // the params again makes the new height apply on the next layout pass.
        LinearLayout.LayoutParams pageViewParams = (LinearLayout.LayoutParams) mContentPagerView.getLayoutParams() ;
        pageViewParams.height = mAdapter.calculateViewHeightInPosition(position);
        mContentPagerView.setLayoutParams(pageViewParams);
    }

}
