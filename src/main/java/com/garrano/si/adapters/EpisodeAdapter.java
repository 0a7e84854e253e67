/*
 * Binds a list of programme entries that are either episodes or scheduled broadcasts. Episodes
 * show a two-digit row number, a duration subtitle and a play icon. Scheduled items show the
 * channel logo loaded with Glide and a subtitle built from Unix-second times: a release time or
 * day count for future starts, otherwise the days left until availability ends, with a reminder or
 * play icon to match. Subtitle texts come from MessageUtil and have their placeholders replaced by
 * hand.
 */
package com.garrano.si.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mytv.telenor.R;
import com.garrano.api.data.Channel;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.data.ProposerItemDetail;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.PidConverter;
import com.garrano.si.utils.Util;

import java.util.List;

public class EpisodeAdapter extends BaseRecyclerAdapter<ProposerItemDetail.BaseProposerItemContent, EpisodeAdapter.ViewHolder> {

    private Context mContext;


    public class ViewHolder extends BaseViewHolder {

        public TextViewCustom rowNumber;
        public TextViewCustom title;
        public TextViewCustom subtitle;
        public ImageView channelLogoIv;
        public ImageView playBt;

        public ViewHolder(View view) {
            super(view);
            rowNumber = (TextViewCustom) view.findViewById(R.id.episode_row_numberTv);
            title = (TextViewCustom) view.findViewById(R.id.episode_title_text);
            subtitle = (TextViewCustom) view.findViewById(R.id.episode_subtitle_text);
            channelLogoIv = (ImageView) view.findViewById(R.id.episode_channel_Iv);
            playBt = (ImageView) view.findViewById(R.id.episode_playBt);
        }



    }

    /**
     * The context decodes the icon resources and drives the Glide requests.
     */
    public EpisodeAdapter(Context context, List<ProposerItemDetail.BaseProposerItemContent> dataSet) {
        super(dataSet);
        mContext = context;
    }

    @Override
    protected ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View thelisteItem = inflater.inflate(R.layout.view_episode_list_item, parent, false);
        return new ViewHolder(thelisteItem);
    }


    @SuppressLint("CheckResult")
    @Override
    protected void onBindBaseViewHolder(final ViewHolder holder, int position) {
        final ProposerItemDetail.BaseProposerItemContent content = getItemAtIndex(position);
        if (content instanceof ProposerItemDetail.ProposerItemEpisode) {
            ProposerItemDetail.ProposerItemEpisode movie = (ProposerItemDetail.ProposerItemEpisode) content;


            // Prefixing a zero and dropping it again when the string is longer than two characters
            // pads the number to two digits: 7 gives "07", while 12 gives "012" and then "12".
            String episodeNo = "0" + movie.episode_number;

            String displayEpisodeNumber = (episodeNo.length() > 2) ? episodeNo.substring(1) : episodeNo;

            holder.rowNumber.setVisibility(View.VISIBLE);
            holder.channelLogoIv.setVisibility(View.GONE);
            holder.rowNumber.setText(displayEpisodeNumber);

            // Duration is divided by 60 with the fraction dropped, so 150 gives 2 minutes and
            // anything under 60 gives 0, which hides the subtitle.
            int minutes = (int) (movie.duration / 60);
            if (minutes > 0) {
                String text = MessageUtil.getMessage("content_duration_text").replace("%d", "" + minutes);
                holder.subtitle.setText(text);
                holder.subtitle.setVisibility(View.VISIBLE);
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }

            holder.playBt.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_episode_list_play) );

        } else {
            // Every item that is not an episode must be a ProposerItemSchedules, or the cast below
            // throws ClassCastException.
            holder.rowNumber.setVisibility(View.GONE);
            holder.channelLogoIv.setVisibility(View.VISIBLE);
            ProposerItemDetail.ProposerItemSchedules movie = (ProposerItemDetail.ProposerItemSchedules) content;

            // The channel is found by its pid converted to the old format; when no channel
            // matches, no image request is made.
            Channel channel = WebCMSDataManager.getInstance().getChannelById(PidConverter.convertPidToOldFormat(movie.liveChannelPid));
            if (channel != null) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.placeholder_elo_android);
                Glide.with(mContext).asBitmap().load(channel.getImage()).apply(options).into(holder.channelLogoIv);
            }

            holder.title.setText(movie.episode_number + ". " + MessageUtil.getMessage("title_item_text_episode"));

            // Times here are Unix seconds; they are multiplied by 1000 wherever DateUtils.isToday
            // needs milliseconds.
            long timeNow = System.currentTimeMillis() / 1000;

            if (movie.start_time > timeNow) {
                // The cast to int applies to the difference before the division by 86400 seconds
                // per day, so 200000 seconds ahead gives 2 days; max(1, ...) below shows 1 for a
                // start that is less than a day away but not today.
                int episodeFutureDaysCount = (int) (movie.start_time - timeNow) / 86400;

                if (DateUtils.isToday(movie.start_time * 1000)) {
                    String text = MessageUtil.getMessage("content_release_today_at");
                    // Releases later today show their clock time in place of "%@".
                    text = text.replace("%@", Util.getTimeInHHMMFormatFromSec(movie.start_time));
                    holder.subtitle.setText(text);
                } else {
                    String text = MessageUtil.getMessage("content_release_at");
                    text = text.replace("%dy", "" + Math.max(1, episodeFutureDaysCount));
                    holder.subtitle.setText(text);
                }

                // Future items get the reminder icon instead of the play icon.
                holder.playBt.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_reminder) );

            } else {

                // Days left count down to available_until; the "today" text is chosen by whether
                // start_time falls on today, and otherwise at least 1 day is shown.
                int daysLeft = (int) ((movie.available_until - timeNow ) / 86400);
                if (DateUtils.isToday(movie.start_time * 1000)) {
                    String text = MessageUtil.getMessage("content_available_until_today");
                    holder.subtitle.setText(text);
                } else {
                    String text = MessageUtil.getMessage("content_available_until");
                    text = text.replace("%zd", "" + Math.max(1, daysLeft));
                    holder.subtitle.setText(text);
                }

                holder.playBt.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_episode_list_play) );

            }
        }
        holder.title.setText(content.title );



    }
}
