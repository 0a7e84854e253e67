/*
 * Fills the views of a ContentDetailFragment for each kind of detail item: series, TV, movie and
 * VOD. applyVodScreenStyle sets the shared parts: subtitle, ratings and a hidden progress bar. The
 * series and movie styles call it first and then adjust the episode list. The TV style works on
 * its own, building schedule sections and a live progress bar. The methods write straight into the
 * fragment's view fields and keep no state of their own.
 */
package com.garrano.si.ui.fragments.detail;

import android.annotation.SuppressLint;
import android.util.Pair;
import android.view.View;

import com.garrano.api.data.Channel;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.data.ProposerItemDetail;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.PidConverter;
import com.garrano.si.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ContentDetailStyles {
    /**
     * Runs the VOD style first, then shows the episode list header and lists one entry per season.
     * The list view is made visible only when there is at least one season; otherwise its
     * visibility is left as it was.
     */
    @SuppressLint("DefaultLocale")
    public static void applySeriesScreenStyle(ProposerItemDetail item,
                                              ContentDetailFragment fragment) {
        if (item == null || fragment == null) return;

        applyVodScreenStyle(item, fragment);

        fragment.mEpisodeListTv.setVisibility(View.VISIBLE);
        // set title on screen
        fragment.mScreenTitleTv.setText(item.title);

        List<Pair<String, ProposerItemDetail.ProposerItemSeason>> seasonList = new ArrayList<>();
        for (ProposerItemDetail.ProposerItemSeason seasons : item.seasons) {
            // Each label is the season number and the season message, e.g. season_number 2 gives
            // "2. " followed by the message. The %d uses the default locale, which is what the
            // DefaultLocale suppression covers.
            String title = String.format("%d. %s", seasons.season_number,
                    MessageUtil.getMessage("title_item_text_season"));
            seasonList.add(new Pair<>(title, seasons));
        }

        if (seasonList.size() > 0) {
            fragment.mEpisodeListView.setVisibility(View.VISIBLE);
            fragment.mEpisodeListView.updateData(seasonList);
        }
    }

    /**
     * Lists the next and the viewable schedules as titled sections, in that order, and skips any
     * empty group. If both are empty, the list and its header are hidden. Live schedules are not
     * listed but decide whether the progress bar is shown.
     */
    public static void applyTvScreenStyle(ProposerItemDetail item,
                                          ContentDetailFragment fragment) {
        if (item == null || fragment == null) return;

        // set title on screen
        fragment.mScreenTitleTv.setText(item.title);
        fragment.mEpisodeListTv.setVisibility(View.VISIBLE);

        // The progress container starts hidden and is shown again below only for a live item.
        fragment.mDetailControllerView.setVisibilityOfProgressContainer(false);

        List<ProposerItemDetail.ProposerItemSchedules> nextSchedules = item.getNextSchedules();
        List<ProposerItemDetail.ProposerItemSchedules> mAvailableSchedules = item.getAvailableScehdules();
        List<ProposerItemDetail.ProposerItemSchedules> liveSchedules = item.getLiveSchedules();

        List<Pair<String, List<ProposerItemDetail.ProposerItemSchedules>>> scheduleList = new ArrayList<>();

        if (!nextSchedules.isEmpty()) {
            scheduleList.add(new Pair<>(MessageUtil.getMessage("title_detail_list_next_episodes_text")
                    , nextSchedules));
        }

        if (!mAvailableSchedules.isEmpty()) {
            scheduleList.add(new Pair<>(MessageUtil.getMessage("title_detail_list_viewable_episodes_text")
                    , mAvailableSchedules));
        }

        if (scheduleList.isEmpty()) {
            fragment.mEpisodeListView.setVisibility(View.GONE);
            fragment.mEpisodeListTv.setVisibility(View.GONE);
        } else {
            fragment.mEpisodeListView.setVisibility(View.VISIBLE);
            fragment.mEpisodeListView.updateData(scheduleList);
        }

        //if this show is LIVE set progress bar
        boolean isItLive = item.getCurrentSchedule() != null && liveSchedules.size() > 0 &&
                liveSchedules.get(0).pid.equals(item.getCurrentSchedule().pid);

        if (isItLive) {
            fragment.mDetailControllerView.setVisibilityOfProgressContainer(true);
            ProposerItemDetail.ProposerItemSchedules nowSchedules = liveSchedules.get(0);

            // Elapsed share of the slot in whole percent, from times in seconds: start 1000, end
            // 4600 and now 2800 give 1800 / 3600 * 100 = 50. The double division keeps the
            // fraction until the cast truncates it.
            int percent = (int) (((System.currentTimeMillis() / 1000) - nowSchedules.start_time)
                    / (double) (nowSchedules.end_time - nowSchedules.start_time) * 100);
            fragment.mDetailControllerView.setProgress(percent);
            fragment.mDetailControllerView.setStartTimeTv(Util.getTimeInHHMMFormatFromSec(nowSchedules.start_time));
            fragment.mDetailControllerView.setEndTimeTv(Util.getTimeInHHMMFormatFromSec(nowSchedules.end_time));
            // The live channel's title becomes the subtitle; if the channel is not found, the
            // subtitle keeps its current text.
            Channel channel = WebCMSDataManager.getInstance().getChannelById(
                    PidConverter.convertPidToOldFormat(liveSchedules.get(0).liveChannelPid));
            if (channel != null) {
                fragment.mScreenSubTitleTv.setText(channel.title);
            }
        } else {
            fragment.mDetailControllerView.setVisibilityOfProgressContainer(false);
        }
    }

    /**
     * Same as the VOD style, with the episode list and its header hidden.
     */
    public static void applyMovieScreenStyle(ProposerItemDetail item,
                                             ContentDetailFragment fragment) {
        applyVodScreenStyle(item, fragment);

        fragment.mEpisodeListView.setVisibility(View.GONE);
        fragment.mEpisodeListTv.setVisibility(View.GONE);
    }

    /**
     * Shows the rating area, with the user's rating when user data exists. The IMDb rating appears
     * as e.g. "7.5/10" when it parses above zero; a zero rating hides the IMDb view.
     */
    public static void applyVodScreenStyle(ProposerItemDetail item,
                                           ContentDetailFragment fragment) {
        if (item == null || fragment == null) return;

        fragment.mDetailControllerView.setVisibilityOfProgressContainer(false);
        fragment.mDetailControllerView.setVisibilityOfRatingContainer(true);

        fragment.mScreenSubTitleTv.setText(getVODContentScreenSubtitle(item));

        //if user data is present, show the user's rating
        if (item.userdata != null) {
            fragment.mDetailControllerView.setRating(item.userdata.rating);
        }
        //set Imdb rating if imdb rating is > 0 else don't show
        if (Double.parseDouble(item.imdb_rating) > 0) {
            fragment.mDetailControllerView.setImdbRating(item.imdb_rating + "/10");
        } else {
            fragment.mDetailControllerView.setVisibilityOfImdbRating(false);
        }
    }

    /**
     * Joins the year and the genre titles with ", ": 2010 and "Drama" give "2010, Drama". A year
     * alone gives "2010" after the trailing ", " is cut. A year of 0 or less leaves only the
     * genre, which may be empty.
     */
    private static String getVODContentScreenSubtitle(ProposerItemDetail item) {
        StringBuilder description = new StringBuilder();
        if (item.year > 0) {
            description.append(item.year);
            description.append(", ");
        }
        String genre = item.getGenreAppendedTitles();
        if (genre.length() > 0) {
            description.append(genre);
        } else if (description.length() > 0 && genre.length() == 0) {
            description = new StringBuilder(description.substring(0, description.toString().length() - 2));
        }
        return description.toString();
    }

}
