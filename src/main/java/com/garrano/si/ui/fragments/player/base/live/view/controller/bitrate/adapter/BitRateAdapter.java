/*
 * Adapter that renders each VideoStreamQuality as one text row, tags 720 and 1080 entries as HD,
 * and draws the current quality in bold with a highlight color. The host supplies the list, the
 * current quality and a delegate. Tapping a row forwards that row's item to the delegate.
 */
package com.garrano.si.ui.fragments.player.base.live.view.controller.bitrate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mytv.telenor.R;
import com.teldalio.proplayer.models.VideoStreamQuality;

import java.util.List;

public class BitRateAdapter extends RecyclerView.Adapter<BitRateAdapter.BitRateViewHolder> {
    /**
     * May be null until setBitRateList is called; getItemCount treats null as an empty list.
     */
    List<VideoStreamQuality> bitRateList;

    /**
     * Must be set before a row is clicked, because the click handler calls it without a null
     * check.
     */
    IBitRateAdapter mDelegate;
    Context mContext;

    public BitRateAdapter(List<VideoStreamQuality> pBitRateList, Context pContext) {
        bitRateList = pBitRateList;
        mContext = pContext;
    }

    @Override
    public BitRateViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.live_player_bitrate_row, viewGroup, false);
        return new BitRateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BitRateViewHolder viewHolder, final int i) {
        String videoStreamQuality =  bitRateList.get(i).toString();
        int finalQuality = bitRateList.get(i).getQuality();
        // Only the exact values 720 and 1080 get the suffix, e.g. quality 720 shows its text
        // followed by " HD", while 480 shows the plain text.
        if (finalQuality == 720 || finalQuality == 1080) {
            videoStreamQuality = videoStreamQuality + " HD";
        }
        viewHolder.text.setText(videoStreamQuality);
        // Rows are matched by case-insensitive toString text rather than by identity, so
        // mCurrentStreamQuality must be non-null before any row binds.
        if (mCurrentStreamQuality.toString().equalsIgnoreCase(bitRateList.get(i).toString())) {
            viewHolder.text.setTextColor(mContext.getResources().getColor(R.color.color_livePlayer_bitRate_selectedColor));
            viewHolder.text.setTypeface(null, Typeface.BOLD);
        } else {
            viewHolder.text.setTextColor(Color.BLACK);
            viewHolder.text.setTypeface(null, Typeface.NORMAL);
        }
        // The listener captures the position at bind time; a rebind after notifyDataSetChanged
        // replaces it with the new position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDelegate.onBitrateElementSelected(bitRateList.get(i));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be attached before any data exists.
        if (bitRateList == null) {
            return 0;
        }
        return bitRateList.size();
    }

    public static class BitRateViewHolder extends RecyclerView.ViewHolder {
        protected TextView text;

        public BitRateViewHolder(View v) {
            super(v);
            text = (TextView) v.findViewById(R.id.live_player_bitrate_bitrateText);
        }
    }

    /**
     * Keeps the current quality if the new list contains it, otherwise falls back to the first
     * entry; the list must be non-null, and it must be non-empty whenever that fallback is taken.
     */
    public void setBitRateList(List<VideoStreamQuality> pBitRateList) {
        bitRateList = pBitRateList;
        if (mCurrentStreamQuality == null) {
            mCurrentStreamQuality = pBitRateList.get(0);
        } else {
            if (!pBitRateList.contains(mCurrentStreamQuality)) {
                mCurrentStreamQuality = pBitRateList.get(0);
            }
        }
    }

    public void setDelegate(IBitRateAdapter pDelegate) {
        mDelegate = pDelegate;
    }

    /**
     * Quality drawn highlighted; setCurrentStreamQuality replaces it without checking that it is
     * in the list.
     */
    VideoStreamQuality mCurrentStreamQuality;

    public void setCurrentStreamQuality(VideoStreamQuality pVideoStreamQuality) {
        mCurrentStreamQuality = pVideoStreamQuality;
    }
}
