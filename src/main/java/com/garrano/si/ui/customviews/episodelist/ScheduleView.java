/*
 * Shows a vertical list of schedule entries inside one pager page and reports a click on a
 * ProposerItemSchedules entry to the listener. setData replaces the list that both the
 * EpisodeAdapter rows and the click handler read, so a clicked position maps to the entry that was
 * drawn there. calculateViewHeight applies the same rows-plus-dividers formula as
 * EpisodeListAdapter.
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
import java.util.List;

public class ScheduleView<T extends ProposerItemDetail.BaseProposerItemContent> extends LinearLayout {

    RecyclerView mEpisodeListRv;
    EpisodeAdapter mAdapter;
    EpisodeListAdapter.EpisodeListener mEpisodeListener;
    LinearLayoutManager mLayoutManager;
    /**
     * Replaced wholesale by setData; the click handler reads whichever list is stored here at the
     * time of the click.
     */
    List<T> mEpisodeList = new ArrayList<>();
    public ScheduleView(Context context) {
        super(context);
        init(context);
    }

    public ScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScheduleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflate view page
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_episode_page, this);
        mEpisodeListRv = (RecyclerView)findViewById(R.id.episode_content_listRv);
        // With nested scrolling off, the list does not scroll on its own; instead, the host sizes
        // the pager to fit every row.
        mEpisodeListRv.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Episode and schedule will use same view renderer, as they are from the same class
        mAdapter = new EpisodeAdapter(context, (List) mEpisodeList);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View item, int position) {
                // Notify listener when a schedule was clicked
                T schedule = mEpisodeList.get(position);
                // Entries of any other type are ignored, so only schedules produce a callback.
                if (schedule instanceof ProposerItemDetail.ProposerItemSchedules) {
                    if(mEpisodeListener != null )
                        mEpisodeListener.scheduleSelected((ProposerItemDetail.ProposerItemSchedules) schedule);
                }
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

    public void setData(List<T> scheduleList) {
        mEpisodeList = scheduleList;
        // The adapter is passed the same list now kept in mEpisodeList, which keeps row positions
        // and click lookups aligned.
        mAdapter.updateDateList((List<ProposerItemDetail.BaseProposerItemContent>) (List) mEpisodeList);
    }
    /**
     * For example, 2 entries with a 72 px item and a 1 px divider give 2*72 + 1 = 145 px; an empty
     * list gives 0.
     */
    public int calculateViewHeight() {
        int heightOffset = getResources().getDimensionPixelSize(R.dimen.episode_list_divider_height)
                           * ((mEpisodeList.size() > 0 ) ? mEpisodeList.size() - 1 : 0);
        return getResources().getDimensionPixelSize(R.dimen.episode_list_item_height)
               * mEpisodeList.size() + heightOffset;

    }

}
