/*
 * Shows a live programme's details in a panel that expands and collapses with a 200 ms height
 * animation. The layout is inflated into the view itself and its child views are bound in init, so
 * every constructor must reach init. updateSchedule fills the title, description, image, time
 * range and progress from a schedule detail. The close control collapses the panel.
 */
package com.garrano.si.ui.fragments.player.base.live.view.controller;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mytv.telenor.R;
import com.garrano.si.OTTApplication;
import com.garrano.si.data.ProposerItemDetail;
import com.garrano.si.utils.Constant;
import com.garrano.si.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class ScheduleDetailsController extends FrameLayout {

    @BindView(R.id.live_player_schedule_details_detailsText)
    TextView mDetailsText;
    @BindView(R.id.live_player_schedule_details_scheduleTitle)
    TextView mScheduleTitle;
    @BindView(R.id.live_player_schedule_details_scheduleProgress)
    ProgressBar mProgress;
    @BindView(R.id.live_player_schedule_details_timeLabel)
    TextView mTimeLabel;
    @BindView(R.id.live_player_schedule_details_scheduleImage)
    ImageView mScheduleImage;
    /**
     * Set to true on each expanding frame and to false on every collapsing frame except the last.
     * isScheduleDetailsVisible reads the view's visibility instead.
     */
    private boolean isVisible = false;

    IScheduleDetailsControllerDelegate delegate;

    public void setDelegate(IScheduleDetailsControllerDelegate delegate) {
        this.delegate = delegate;
    }


    public ScheduleDetailsController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ScheduleDetailsController(Context context) {
        this(context, null);
    }

    public ScheduleDetailsController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // Attaches the layout to this view and binds against this same view, so the fields are
        // usable once the constructor returns.
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_player_schedule_details, this, true);
        ButterKnife.bind(this, this);
        // Lets a long description scroll inside its text view.
        mDetailsText.setMovementMethod(new ScrollingMovementMethod());
    }

    public void show() {
        // The panel grows to a height equal to the screen width held in Constant.SIZE.SCREEN_W.
        final int targetHeight = Constant.SIZE.SCREEN_W;

        // Starts at a height of 1 before becoming visible so the panel opens from a collapsed
        // state.
        getLayoutParams().height = 1;
        setVisibility(VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height follows the interpolated fraction. For example, with a target of 1080 a
                // frame at 0.5 gives 540, and the final frame sets exactly the target.
                getLayoutParams().height = interpolatedTime == 1
                        ? targetHeight
                        : (int) (targetHeight * interpolatedTime);
                ScheduleDetailsController.this.requestLayout();
                isVisible = true;
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(200);
        startAnimation(a);
    }

    public void hide() {
        // Collapses from the height measured at the moment hide is called.
        final int initialHeight = getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame only hides the view and leaves the last applied height in the
                // layout params. show resets the height to 1 before opening again.
                if (interpolatedTime == 1) {
                    setVisibility(View.GONE);
                } else {
                    // Example: starting from 600, a frame at 0.25 sets 600 - 150 = 450.
                    getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    requestLayout();
                    isVisible = false;
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(200);
        startAnimation(a);
    }

    public boolean isScheduleDetailsVisible() {
        // Reports visibility from the view state, so it stays true until the last collapse frame
        // sets GONE.
        return this.getVisibility() == VISIBLE;
    }

    @OnClick(R.id.live_player_schedule_details_closeLL)
    public void onCloseImagePressed(View view) {
        this.hide();
    }

    public void updateSchedule(ProposerItemDetail proposerItemDetail) {

        if (proposerItemDetail != null) {
            // Only the first live schedule is used. When there is none, the progress and time
            // label keep their old values while the text and image still update.
            ProposerItemDetail.ProposerItemSchedules proposerItemSchedules = proposerItemDetail.getLiveSchedules().isEmpty() ? null : proposerItemDetail.getLiveSchedules().get(0);
            if (proposerItemSchedules != null) {
                mProgress.setProgress(getProgressInPercent(proposerItemSchedules.start_time, proposerItemSchedules.end_time));
                mTimeLabel.setText(String.format(Locale.getDefault(), "%s - %s",
                        Util.getTimeInHHMMFormatFromSec(proposerItemSchedules.start_time),
                        Util.getTimeInHHMMFormatFromSec(proposerItemSchedules.end_time)));
            }
            mDetailsText.setText(proposerItemDetail.description);
            mScheduleTitle.setText(proposerItemDetail.title);
            // Picasso loads the image asynchronously, and the URL is chosen by whether the app
            // runs on a tablet.
            Picasso.with(getContext()).load(proposerItemDetail.getImageUrl(OTTApplication.isTablet)).into(mScheduleImage);
        }

    }


    /**
     * Returns the percentage of the schedule elapsed at the current wall-clock time, measured in
     * seconds. For example, start 1000, finish 2000 and now 1500 give 500 / 1000 * 100 = 50. Times
     * before the start or after the finish give values below 0 or above 100.
     */
    public int getProgressInPercent(long startSec, long finishSec) {
        long currentSec = System.currentTimeMillis() / 1000;
        long elapsed = currentSec - startSec;
        long dt = finishSec - startSec;
        return (int) ((double) elapsed / (double) dt * 100.0);
    }
}
