/*
 * Supplies ViewPager pages, one for each (title, data) pair. The pair's first value becomes the
 * tab title. Its second value picks the page type: a ProposerItemSeason gets a SeriesView, and
 * anything else gets a ScheduleView and is treated as a list of ProposerItemSchedules. Each page
 * receives the listener held here when it is created. The same list feeds
 * calculateViewHeightInPosition, which the hosting view uses to size the pager to the page's row
 * count. reloadData swaps the list, and because every page reports POSITION_NONE, all pages are
 * rebuilt.
 */
package com.garrano.si.ui.customviews.episodelist;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mytv.telenor.R;
import com.garrano.si.data.ProposerItemDetail;

import java.util.List;

/**
 * Adapter for generic selector type with ViewPager.
 */

public class EpisodeListAdapter<T extends ProposerItemDetail.BaseProposerItemContent> extends PagerAdapter {

    /**
     * Handed to pages only in instantiateItem, so replacing it affects pages created afterwards,
     * not pages already built.
     */
    private EpisodeListener mEpisodeListener;
    private Context mContext;
    private List<Pair<String, Object>> mEpisodeList;

    public EpisodeListAdapter(Context context, List<Pair<String, Object>> selectorList,
                              EpisodeListener selectorListener) {
        mContext = context;
        mEpisodeList = selectorList;
        mEpisodeListener = selectorListener;
    }

    public void setEpisodeListener(EpisodeListener mEpisodeListener) {
        this.mEpisodeListener = mEpisodeListener;
    }

    @Override
    public int getCount() {
        return mEpisodeList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison
        // matches a key to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout pageView;
        // Check if the type is list of schedules or season
        if (mEpisodeList.get(position).second instanceof ProposerItemDetail.ProposerItemSeason) {
            pageView = new SeriesView(mContext);
            ((SeriesView)pageView).setEpisodeListener(this.mEpisodeListener);
            ((SeriesView)pageView).setData((ProposerItemDetail.ProposerItemSeason) mEpisodeList.get(position).second);
            container.addView(pageView);
        }  else {
            // Any value that is not a season is cast to a schedule list, so whoever builds the
            // pairs must keep to these two shapes.
            pageView = new ScheduleView<T>(mContext);
            ((ScheduleView)pageView).setEpisodeListener(this.mEpisodeListener);
            ((ScheduleView)pageView).setData((List<ProposerItemDetail.ProposerItemSchedules>)mEpisodeList.get(position).second);
            container.addView(pageView);
        }
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Both page types extend LinearLayout, so the cast holds for every key returned by
        // instantiateItem.
        container.removeView((LinearLayout) object);
    }

    /**
     * Reload data set with a new value and request notification to the views.
     *
     * @param newData
     */
    public void reloadData(List<Pair<String, Object>> newData) {
        mEpisodeList = newData;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mEpisodeList.get(position).first;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after a data change so they show the current data.
        return POSITION_NONE;
    }

    /**
     * The height is count rows plus one divider between each pair of rows. For example, 3 rows
     * with a 72 px item height and a 1 px divider give 3*72 + 2*1 = 218 px. An empty page gives 0
     * because the divider term is clamped at zero.
     */
    public int calculateViewHeightInPosition(int position) {
        int count ;
        if(mEpisodeList.get(position).second instanceof ProposerItemDetail.ProposerItemSeason) {
            count = ((ProposerItemDetail.ProposerItemSeason) mEpisodeList.get(position).second).episodes.size();
        } else {
            count = ((List<ProposerItemDetail.ProposerItemSchedules>) mEpisodeList.get(position).second).size();
        }
        int heightOffset = mContext.getResources().getDimensionPixelSize(R.dimen.episode_list_divider_height)
                * ((count > 0 ) ? count - 1 : 0);
        return mContext.getResources().getDimensionPixelSize(R.dimen.episode_list_item_height)
                * count + heightOffset;
    }

    /**
     * Listener for episode and schedule selection.
     */
    public interface EpisodeListener {
        void episodeSelected(ProposerItemDetail.ProposerItemSeason season, ProposerItemDetail.ProposerItemEpisode episode);
        void scheduleSelected(ProposerItemDetail.ProposerItemSchedules schedule);
    }
}
