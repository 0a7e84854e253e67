/*
 * Feeds a RecyclerView with live channel rows, each showing the current program title, its start
 * and end time, a progress bar and an image loaded with Picasso. The adapter keeps the list and
 * context given to it. setChannelList swaps the list, and setDelegate installs the receiver that
 * each row's click reports its position to. The view holder looks up the four child views once, so
 * binding only fills them.
 */
package com.garrano.si.ui.fragments.player.base.live.view.controller.channels.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mytv.telenor.R;
import com.garrano.si.bo.player.TnMediaReference;
import com.garrano.si.utils.RoundedCornersTransformation;
import com.garrano.si.utils.Util;
import com.squareup.picasso.Picasso;
import com.teldalio.proplayer.models.IMediaReference;

import java.util.List;

public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.ChannelListViewHolder> {
    /**
     * Every element must be a TnMediaReference because onBindViewHolder casts it; a null list
     * gives zero rows through getItemCount.
     */
    List<IMediaReference> channelList;
    Context mContext;
    IChannelListAdapterDelegate mDelegate;

    public ChannelListAdapter(List<IMediaReference> items,Context context) {
        channelList = items;
        mContext = context;
    }

    @Override
    public ChannelListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_player_channellist_row, parent, false);
        return new ChannelListViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ChannelListViewHolder holder, final int position) {
        TnMediaReference item = (TnMediaReference) channelList.get(position);
        holder.channelName.setText(item.currentProgramTitle);
        holder.scheduleTimeLabel.setText(Util.getTimeInHHMMFormatFromSec(item.startTime) + " - " + Util.getTimeInHHMMFormatFromSec(item.endTime));
        // A maximum of 100 matches the percentage scale, so a program 40 percent through fills 40
        // of the 100 steps.
        holder.scheduleProgress.setMax(100);
        holder.scheduleProgress.setProgress(item.getProgressInPercent());
        // A new transformation is built on every bind from 200 dp converted to pixels for this
        // context.
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(Util.convertDpToPixel(200, mContext), 0);
        Picasso.with(mContext).load(item.currentImageUrl).transform(transformation).into(holder.channelImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound, not one read again at
                // click time.
                mDelegate.channelSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if(channelList == null) {
            return 0;
        }
        return channelList.size();
    }

    /**
     * Replaces only the list reference; getItemCount and onBindViewHolder read the new list on
     * their next call.
     */
    public void setChannelList(List list) {
        channelList = list;
    }

    public static class ChannelListViewHolder extends RecyclerView.ViewHolder {
        protected TextView channelName;
        protected TextView scheduleTimeLabel;
        protected ImageView channelImage;
        protected ProgressBar scheduleProgress;

        public ChannelListViewHolder(View v) {
            super(v);
            channelName = (TextView)v.findViewById(R.id.live_player_channelList_channelName);
            scheduleTimeLabel = (TextView)v.findViewById(R.id.live_player_channelList_scheduleTimeLabel);
            channelImage = (ImageView)v.findViewById(R.id.live_player_channelList_channelLogo);
            scheduleProgress = (ProgressBar)v.findViewById(R.id.live_player_channelList_scheduleProgress);
        }
    }

    public void setDelegate(IChannelListAdapterDelegate delegate) {
        mDelegate = delegate;
    }
}
