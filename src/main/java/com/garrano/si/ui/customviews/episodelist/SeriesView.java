/*
 * Shows the episodes of one season as a vertical list in a pager page and reports a clicked
 * episode, together with its season, to the listener. setData keeps the season and gives the
 * EpisodeAdapter a copy of its episode list. The click handler looks up the position in the
 * season's own list, so both depend on the episodes keeping the same order.
 */
package com.garrano.si.ui.customviews.episodelist;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mytv.telenor.R;
import com.garrano.si.adapters.BaseRecyclerAdapter;
import com.garrano.si.adapters.EpisodeAdapter;
import com.garrano.si.data.ProposerItemDetail;
import com.garrano.si.decorator.DividerWithLeftMarginItemDecorator;

import java.util.ArrayList;

public class SeriesView extends LinearLayout {
    RecyclerView mEpisodeListRv;
    EpisodeAdapter mAdapter;
    EpisodeListAdapter.EpisodeListener mEpisodeListener;
    LinearLayoutManager mLayoutManager;
    /**
     * Null until setData is called. Because the adapter starts empty, no row can be clicked before
     * it is set.
     */
    ProposerItemDetail.ProposerItemSeason season;
    public SeriesView(Context context) {
        super(context);
        init(context);
    }

    public SeriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflate view page
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_episode_page, this);
        mEpisodeListRv = (RecyclerView)findViewById(R.id.episode_content_listRv);
        mEpisodeListRv.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Starts with an empty list; rows appear only after setData.
        mAdapter = new EpisodeAdapter(context, new ArrayList<ProposerItemDetail.BaseProposerItemContent>());
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View item, int position) {
                // Notify listener of the clicked episode
                ProposerItemDetail.ProposerItemEpisode episode = season.episodes.get(position);
                // A null listener drops the click.
                if(mEpisodeListener != null )
                    mEpisodeListener.episodeSelected(season, episode);

            }
        });
        mEpisodeListRv.setLayoutManager(mLayoutManager);
        mEpisodeListRv.addItemDecoration(new DividerWithLeftMarginItemDecorator(context,
                R.drawable.shape_divider_gray_d5d5d5));
        mEpisodeListRv.setAdapter(mAdapter);
    }

    public void setEpisodeListener(EpisodeListAdapter.EpisodeListener episodeListener) {
        mEpisodeListener = episodeListener;
    }

    public void setData(ProposerItemDetail.ProposerItemSeason season) {
        this.season = season;
        // A new ArrayList is built because the adapter takes BaseProposerItemContent entries.
        // Later changes to season.episodes are not seen by the adapter until setData runs again.
        mAdapter.updateDateList(new ArrayList<ProposerItemDetail.BaseProposerItemContent>(this.season.episodes));
    }


}
