/*
 * A custom FrameLayout that inflates the player's top bar and shows either live-channel schedule
 * data or an on-demand title with its position and duration. Construction inflates the layout,
 * binds its views and registers the media route button with the shared MyTVVideoCast instance. The
 * owning player must call setPlayerView before touches or clicks arrive. Touch interception and
 * every click handler forward to that interface, casting it to the live or on-demand player
 * interface depending on the button. Callers choose which parts appear through enableUiElement and
 * disableUiElement, using UI_ELEMENT codes.
 */
package com.garrano.si.ui.fragments.player.base.parent.view.panels;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Strings;
import com.mytv.telenor.R;
import com.garrano.si.bo.player.TnMediaReference;
import com.garrano.si.ui.fragments.player.base.live.view.ILivePlayerInterface;
import com.garrano.si.ui.fragments.player.base.parent.view.IParentPlayerInterface;
import com.garrano.si.ui.fragments.player.base.vod.view.IVodPlayerInterface;
import com.garrano.si.ui.fragments.player.chromecast.MyTVVideoCast;
import com.garrano.si.utils.RoundedCornersTransformation;
import com.garrano.si.utils.Util;
import com.squareup.picasso.Picasso;

/**
 * Top panel of the player, shared by Video On Demand and Live TV playback.
 * Single elements are shown or hidden through {@link UI_ELEMENT} values.
 */
public class TopPanel extends FrameLayout {

    @BindView(R.id.player_details_buttonLL)
    LinearLayout mScheduleDetails; // Show or hide the current program popup

    @BindView(R.id.player_channelLogo_buttonLL)
    LinearLayout mScheduleList; // Show or hide the schedule list view

    @BindView(R.id.player_vod_titleLL)
    LinearLayout mVodTitleElement; // The title of the current playing movie
    @BindView(R.id.player_duration_elementLL)
    LinearLayout mDurationElement;// The duration of the title in HH:MM:SS text format
    @BindView(R.id.player_vod_previous_buttonLL)
    LinearLayout mVodPreviousButton;
    @BindView(R.id.player_vod_next_buttonLL)
    LinearLayout mVodNextButton;
    @BindView(R.id.player_channelLogo)
    ImageView mChannelLogo; // The logo image for each live channel

    @BindView(R.id.player_chrome_cast)
    MediaRouteButton mMediaRouteButton;

    @BindView(R.id.live_player_channelList_channelName)
    TextView currentScheduleTitle;

    @BindView(R.id.player_includedCurrentScheduleController)
    View currentScheduleElement;

    @BindView(R.id.live_player_channelList_channelLogo)
    ImageView currentScheduleImage;

    @BindView(R.id.live_player_channelList_scheduleProgress)
    ProgressBar currentScheduleProgress;

    @BindView(R.id.live_player_channelList_scheduleTimeLabel)
    TextView currentScheduleTimeLabel;

    @BindView(R.id.live_player_details_textTv)
    TextView mCurrentScheduleTitleText;

    @BindView(R.id.player_vod_title_textTv)
    TextView mVodTitle;

    @BindView(R.id.player_current_time_tv)
    TextView mCurrentTimePositionTv;

    @BindView(R.id.player_duration_time_tv)
    TextView mDurationTimeTv;

    /**
     * The player this panel reports to. It is null until setPlayerView runs, and the handlers
     * below use it without a null check.
     */
    private IParentPlayerInterface mPlayerView;


    public TopPanel(Context context) {
        // Both shorter constructors chain to the three-argument one, so init runs exactly once
        // whichever constructor is used.
        this(context, null);
    }

    public TopPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true adds the layout's children directly to this
        // FrameLayout, so binding with this as the source finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_parent_player_top_panel, this, true);
        ButterKnife.bind(this, this);
        if (MyTVVideoCast.getInstance() == null) {
            // The cast requires the panel to be created with an Activity context. The shared cast
            // instance is created only when none exists yet.
            MyTVVideoCast.newInstance((Activity) getContext());
        }
        // Runs after binding so that mMediaRouteButton is already set.
        MyTVVideoCast.getInstance().addMediaRouterButton(mMediaRouteButton);
    }

    public void setPlayerView(IParentPlayerInterface playerInterface) {
        this.mPlayerView = playerInterface;
    }

    /**
     * Fills both the header and the current-schedule card from one channel record.
     * channelInformation and its currentImageUrl must be non-null, because isEmpty is called on
     * the URL directly.
     */
    public void setLiveScheduleInformation(TnMediaReference channelInformation) {
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(Util.convertDpToPixel(200, getContext()), 0);

        // An empty URL becomes null because Picasso rejects an empty path, while a null path makes
        // no request.
        String currentProgImage = channelInformation.currentImageUrl.isEmpty() ?  null
                : channelInformation.currentImageUrl;

        Picasso.with(getContext())
                .load(currentProgImage)
                .transform(transformation)
                .into(mChannelLogo);

        // The current playing program
        mCurrentScheduleTitleText.setText(channelInformation.currentProgramTitle);

        // The current schedule element
        currentScheduleTitle.setText(channelInformation.currentProgramTitle);
        // Builds the label as the start time, " - ", then the end time, each converted from
        // seconds by Util.
        String startTime = Util.getTimeInHHMMFormatFromSec(channelInformation.startTime);
        String endTime = Util.getTimeInHHMMFormatFromSec(channelInformation.endTime);
        currentScheduleTimeLabel.setText(startTime.concat(" - ").concat(endTime));
        // Fixing the maximum at 100 lets the percentage from getProgressInPercent be used directly
        // as progress; for example, 40 fills two fifths of the bar.
        currentScheduleProgress.setMax(100);
        currentScheduleProgress.setProgress(channelInformation.getProgressInPercent());

        RoundedCornersTransformation mTransformation =
                new RoundedCornersTransformation(Util.convertDpToPixel(200, getContext()), 0);
        // Unlike the logo load above, an empty or null URL skips the request here, so
        // currentScheduleImage keeps whatever it showed before.
        if (!Strings.isNullOrEmpty(channelInformation.currentImageUrl))
            Picasso.with(getContext())
                    .load(channelInformation.currentImageUrl)
                    .transform(mTransformation)
                    .into(currentScheduleImage);

    }

    public void setVodTitle(String title) {
        mVodTitle.setText(title);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, padding each value below 10 with a
     * leading zero. For example, 3723500 ms gives 3723 s, 62 min and 1 h; minutes then become 2
     * and seconds 3, producing "01:02:03". Leftover milliseconds are truncated and hours do not
     * wrap at 24, so 100 hours prints as "100".
     */
    private String getTimeFormat(long timeMillis) {

        long seconds = timeMillis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        minutes -= hours * 60;
        seconds -= hours * 3600 + minutes * 60;

        return (hours < 10 ? "0" + hours : hours) + ":" +
                (minutes < 10 ? "0" + minutes : minutes) + ":" +
                (seconds < 10 ? "0" + seconds : seconds);
    }
    /**
     * Shows the total length in the same hours, minutes and seconds format as the position text.
     */
    public void setVodDuration(long currentDurationMillis) {
        String durationString = getTimeFormat(currentDurationMillis);
        mDurationTimeTv.setText(durationString);
    }


    /**
     * Each call formats the position and replaces the previous text, so it can be called
     * repeatedly as playback moves.
     */
    public void setVodCurrentPosition(long currentPositionMillis) {
        String currentPositionString = getTimeFormat(currentPositionMillis);
        mCurrentTimePositionTv.setText(currentPositionString);
    }

    ////////////// Event Handling

    @OnClick(R.id.player_details_buttonLL)
    public void onDetailsButtonPressed() {
        ((ILivePlayerInterface) mPlayerView).showSchedulDetailController();
    }

    /**
     * This handler and the details handler above assume the player implements
     * ILivePlayerInterface; otherwise the click throws ClassCastException.
     */
    @OnClick(R.id.player_channelLogo_buttonLL)
    public void onChannelSchedulesButtonPressed() {
        ((ILivePlayerInterface) mPlayerView).showOrHideChannelList();
    }

    /**
     * The on-demand previous and next handlers instead require the player to implement
     * IVodPlayerInterface.
     */
    @OnClick(R.id.player_vod_previous_buttonLL)
    public void onVodPreviousPressed() {
        ((IVodPlayerInterface) mPlayerView).onPreviousPressed();
    }

    @OnClick(R.id.player_vod_next_buttonLL)
    public void onVodNextPressed() {
        ((IVodPlayerInterface) mPlayerView).onNextPressed();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This runs for touches headed to any child, so every touch in the panel first tells the
        // player to keep the panels visible. Returning the superclass result leaves the touch with
        // the children.
        mPlayerView.keepPanelsVisible();
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Codes accepted by enableUiElement and disableUiElement. Each value is distinct, and both
     * methods ignore any other number.
     */
    public interface UI_ELEMENT {
        int SCHEDULE_LIST_ELEMENT = 3;
        int SCHEDULE_DETAIL_ELEMENT = 2;
        int VOD_PREV_BUTTON = 7;
        int VOD_NEXT_BUTTON = 6;
        int DURATION_ELEMENT = 5;
        int VOD_TITLE_ELEMENT = 4;
        int MEDIA_ROUTE_BUTTON = 1;
    }

    /**
     * Sets the chosen element to VISIBLE; calling it again for a visible element changes nothing.
     */
    public void enableUiElement(int uiElement) {
        switch (uiElement) {
            case UI_ELEMENT.SCHEDULE_LIST_ELEMENT:
                mScheduleList.setVisibility(VISIBLE);
                break;
            case UI_ELEMENT.SCHEDULE_DETAIL_ELEMENT:
                mScheduleDetails.setVisibility(VISIBLE);
                break;
            case UI_ELEMENT.VOD_TITLE_ELEMENT:
                mVodTitleElement.setVisibility(VISIBLE);
                break;
            case UI_ELEMENT.DURATION_ELEMENT:
                mDurationElement.setVisibility(VISIBLE);
                break;
            case UI_ELEMENT.VOD_NEXT_BUTTON:
                mVodNextButton.setVisibility(VISIBLE);
                break;
            case UI_ELEMENT.VOD_PREV_BUTTON:
                mVodPreviousButton.setVisibility(VISIBLE);
                break;
            case UI_ELEMENT.MEDIA_ROUTE_BUTTON:
                mMediaRouteButton.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Hides most elements with GONE, which also frees the space they took up in the layout.
     */
    public void disableUiElement(int uiElement) {
        switch (uiElement) {
            case UI_ELEMENT.SCHEDULE_LIST_ELEMENT:
                mScheduleList.setVisibility(GONE);
                break;
            case UI_ELEMENT.SCHEDULE_DETAIL_ELEMENT:
                mScheduleDetails.setVisibility(GONE);
                break;
            case UI_ELEMENT.VOD_TITLE_ELEMENT:
                mVodTitleElement.setVisibility(GONE);
                break;
            case UI_ELEMENT.DURATION_ELEMENT:
                mDurationElement.setVisibility(GONE);
                break;
            case UI_ELEMENT.VOD_NEXT_BUTTON:
                // The on-demand next and previous buttons become INVISIBLE rather than GONE, so
                // they keep their space and the neighbouring views do not move.
                mVodNextButton.setVisibility(INVISIBLE);
                break;
            case UI_ELEMENT.VOD_PREV_BUTTON:
                mVodPreviousButton.setVisibility(INVISIBLE);
                break;
            case UI_ELEMENT.MEDIA_ROUTE_BUTTON:
                mMediaRouteButton.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

}
