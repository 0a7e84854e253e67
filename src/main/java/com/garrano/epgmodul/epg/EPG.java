/*
 * Paints a scrollable programme guide grid directly on the canvas, with no child views: a channel
 * column on the left, a time bar across the top, one row of event boxes per channel, a line
 * marking the current time, and a reset button. Time maps to content x through mTimeOffset and
 * mMillisPerPixel, and a channel index maps to content y through getTopFrom. onDraw works out the
 * visible time window from the scroll position, so dragging, flinging and animated startScroll
 * calls only move the canvas. Touches go through a GestureDetector and keys go through onKeyDown;
 * both report to the EPGClickListener. D-pad focus is kept in the EPGFocusHandler singleton, which
 * drawEvents refills on every frame, and channel logos load asynchronously into a cache that
 * triggers a redraw when they arrive.
 */
package com.garrano.epgmodul.epg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.google.common.collect.Maps;
import com.garrano.epgmodul.R;
import com.garrano.epgmodul.epg.domain.EPGFocus;
import com.garrano.epgmodul.epg.domain.IEPGChannel;
import com.garrano.epgmodul.epg.domain.IEPGEvent;
import com.garrano.epgmodul.epg.misc.EPGFocusHandler;
import com.garrano.epgmodul.epg.misc.EPGUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDateTime;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;

/**
 * View for EPG screen. It is custom ViewGroup that draws everything on Canvas.
 */
public class EPG extends ViewGroup {

    public final String TAG = getClass().getSimpleName();

    /**
     * Both typefaces are loaded from the app assets in the constructor; the regular one is set on
     * all four text paints.
     */
    private final Typeface TELENOR_FONT;
    private final Typeface TELENOR_LIGHT_FONT;

    /**************************  TEXT SIZES ***************************************/
    private final int mChannelLayoutTextSize;
    private final int mEventLayoutTitleTextSize;
    private final int mEventLayoutSubtitleTextSize;

    /****************************** PAINTS ********************************/
    private final Rect mDrawingRect;
    /**
     * Scratch clip rectangle, rebuilt before each clipRect call for the time bar and for each
     * channel row.
     */
    private final Rect mClipRect;
    /**
     * Shared scratch rectangle for text bounds, the hit areas and the reset button area. Every
     * calculate*HitArea method returns this same object, so a result is only valid until the next
     * call that writes it.
     */
    private final Rect mMeasuringRect;
    /**
     * Shared paint whose colour, text size and alignment are set before each use.
     * drawTimebarDayIndicator switches it to centred text and must set it back to LEFT afterwards.
     */
    private final Paint mPaint;
    private final Paint mChannelTextPaint;
    private final Paint mEventTitlePaint;
    private final Paint mEventSubTitlePaint;
    private final Paint mDividerPaint;

    private final GestureDetector mGestureDetector;
    /**
     * Decoded channel logos keyed by image URL. A channel row is drawn only once its logo is in
     * this map.
     */
    private final Map<String, Bitmap> mChannelImageCache;
    /**
     * Picasso targets for logo loads that are still pending, keyed by URL. An entry here stops
     * drawChannelItem from starting a second load for the same logo.
     */
    private final Map<String, Target> mChannelImageTargetCache;
    /**
     * Drives both flings and animated scrolls. onDraw advances it one step per frame.
     */
    private final Scroller mScroller;

    /**
     * Horizontal scroll limits in content pixels, set by calculateMaxHorizontalScroll. The
     * vertical limits are 0 and mMaxVerticalScroll. onScroll and onFling both clamp to these
     * values.
     */
    private int mMinHorizontalScroll;
    private int mMaxHorizontalScroll;
    private int mMaxVerticalScroll;

    // Drawing properties
    private final int mEPGBackground;
    private final int mChannelLayoutMargin;
    private final int mChannelLayoutPadding;
    private final int mChannelLayoutHeight;
    private final int mChannelLayoutWidth;
    private final int mChannelLayoutBackground;

    /**
     * Derived in the constructor; see the worked numbers there.
     */
    private final int mChannelImageBgRadius;
    private final int mChannelImageSize;
    private final int mChannelLayoutHalfOfHeight;
    private final int mChannelLayoutImageBgDiagonal;
    private final int mChannelImageInnerVerticalPadding;
    private final int mChannelImageInnerHorizontalPadding;

    private final int mEventLayoutBackground;
    private final int mEventLayoutBackgroundCurrent;
    private final int mEventLayoutBackgroundFocused;
    private final int mEventLayoutBackgroundRecorded;
    private final int mEventLayoutBackgroundRTL;
    private final int mEventLayoutTextColor;
    private final int mEventLayoutTextSize;
    private final int mRtlIconHeight;
    private final int mRtlIconWidth;
    private final int mIconPadding;

    private final int mTimeBarHeight;
    private final int mTimeBarCurrentTimeBoxHeight;
    private final int mTimeBarCurrentTimeBoxWidth;
    private final int mTimeBarCurrentTimeTextSize;
    private final int mTimeBarTextSize;
    private final int mTimeBarDayTextSize;
    private final int mTimeBarLineWidth;
    private final int mTimeBarLineColor;
    private final int mTextVerticalPadding;
    private final int mTextEventVerticalPadding;

    private final int mTimeBarBackground;

    private final int mResetButtonSize;
    private final int mResetButtonMargin;
    private Rect dateRect;
    private final Bitmap mResetButtonIcon;

    /**
     * Time that getXPositionStart places in the middle of the viewport. It is set through
     * setEPGCurrentDay and stays 0 until then.
     */
    private long mEpgCurrentTime;
    /**
     * Integer milliseconds represented by one horizontal pixel. The fraction is dropped by the
     * division in calculateMillisPerPixel.
     */
    private long mMillisPerPixel;
    /**
     * Epoch millis at content x = 0, set to seven days before the moment resetBoundaries runs.
     */
    private long mTimeOffset;
    /**
     * Time shown at the left and right edge of the viewport, recomputed in each onDraw. It drives
     * event visibility, the time labels, the now line and the date label.
     */
    private long mTimeLowerBoundary;
    private long mTimeUpperBoundary;

    /**
     * Once true, setEPGData only redraws and keeps the current scroll position instead of jumping
     * back to the start.
     */
    private boolean isInitialDataSetDrawed = false;
    /**
     * Latch that turns true once two consecutive frames compute the same date text. Until then,
     * date changes are not reported to the listener.
     */
    private boolean isLoadFirstTimeDone = false;

    private EPGData epgData = null;
    private EPGClickListener mClickListener;
    private Timer mUpdateTimer;
    private UpdaterTask mEpgUpdaterTask;

    /**
     * Static and not final: every constructor call overwrites it for all instances, with 1 hour in
     * portrait and 3 hours in landscape. It is the time span covered by the event area.
     */
    public static int HOURS_IN_VIEWPORT_MILLIS = (int) TimeUnit.HOURS.toMillis(1);

    /**
     * Seven days is 604,800,000 ms, so both values and their sum (1,209,600,000) fit in an int.
     */
    public static final int DAYS_FORWARD_MILLIS = (int) TimeUnit.DAYS.toMillis(7);
    public static final int DAYS_BACK_MILLIS = (int) TimeUnit.DAYS.toMillis(7);
    public static final int TIME_LABEL_SPACING_MILLIS = (int) TimeUnit.MINUTES.toMillis(30);

    private Context mContext;

    /**
     * onDraw paints only while the device orientation equals this value; setEPGData records it
     * again.
     */
    private int defaultOrientation;
    /**
     * Screen width captured at construction, used for the pixel scale instead of the view's own
     * width.
     */
    private int defaultWith;

    /**
     * Date label computed on the previous frame, used to detect when the day under the viewport
     * changes.
     */
    private String mLastDateText;

    /**
     * While true, date changes are not reported. It is cleared when the date label returns to
     * currentDay.
     */
    private boolean mResetMode = false;

    private Map<String, Pair<Long, Long>> recordableIdList = new HashMap<>();

    /**
     * Marks of events that will be recorded. Lookups use List.contains with a fresh EPGMark, so
     * matching depends on EPGMark's equals.
     */
    private List<EPGMark> markedCollection = new ArrayList<>();

    public EPG(Context context) {
        this(context, null);
    }

    public EPG(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPG(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        // The viewport span depends on orientation: portrait shows 1 hour and landscape shows 3
        // hours over the same event-area width.
        if (context.getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT) {
            defaultOrientation = ORIENTATION_PORTRAIT;
            Log.d("test--", "port");
            HOURS_IN_VIEWPORT_MILLIS = (int) TimeUnit.HOURS.toMillis(1);
            defaultWith = getResources().getDisplayMetrics().widthPixels;
        } else {
            defaultOrientation = ORIENTATION_LANDSCAPE;
            Log.d("test--", "land");
            HOURS_IN_VIEWPORT_MILLIS = (int) TimeUnit.HOURS.toMillis(3);
            defaultWith = getResources().getDisplayMetrics().widthPixels;
        }

        // A ViewGroup skips onDraw by default, and this view does all its painting there.
        setWillNotDraw(false);

        // Runs before the dimension fields below are assigned and before the view has a size, so
        // the boundaries it computes here are provisional. recalculateAndRedraw computes them
        // again once data exists.
        resetBoundaries();

        TELENOR_FONT = Typeface.createFromAsset(getContext().getAssets(), "fonts/Telenor.otf");
        TELENOR_LIGHT_FONT = Typeface.createFromAsset(getContext().getAssets(), "fonts/TelenorLight.otf");

        mChannelLayoutTextSize = getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_text_size);
        mEventLayoutTitleTextSize = getResources().getDimensionPixelSize(R.dimen.epg_event_title_text_size);
        mEventLayoutSubtitleTextSize = getResources().getDimensionPixelSize(R.dimen.epg_event_subtitle_text_size);

        // clip rect is used for clipping canvas.
        mDrawingRect = new Rect();
        mClipRect = new Rect();
        mMeasuringRect = new Rect();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTypeface(TELENOR_FONT);
        mChannelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mChannelTextPaint.setColor(ContextCompat.getColor(getContext(), android.R.color.white));
        mChannelTextPaint.setTypeface(TELENOR_FONT);
        mChannelTextPaint.setTextSize(mChannelLayoutTextSize);
        mEventTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEventTitlePaint.setColor(ContextCompat.getColor(getContext(), R.color.epg_event_title_text_color));
        mEventTitlePaint.setTypeface(TELENOR_FONT);
        mEventTitlePaint.setTextSize(mEventLayoutTitleTextSize);
        mEventSubTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEventSubTitlePaint.setColor(ContextCompat.getColor(getContext(), R.color.epg_event_subtitle_text_color));
        mEventSubTitlePaint.setTypeface(TELENOR_FONT);
        mEventSubTitlePaint.setTextSize(mEventLayoutSubtitleTextSize);
        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerPaint.setColor(ContextCompat.getColor(getContext(), R.color.epg_channel_divider));
        mDividerPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.epg_channel_divider_width));

        mGestureDetector = new GestureDetector(context, new OnGestureListener());
        mChannelImageCache = Maps.newHashMap();
        mChannelImageTargetCache = Maps.newHashMap();
        mScroller = new Scroller(context);
        // Higher than the platform's default scroll friction, so flings slow down and stop sooner.
        mScroller.setFriction(0.2f);

        mEPGBackground = getResources().getColor(R.color.epg_background);
        mChannelLayoutMargin = getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_margin);
        mChannelLayoutPadding = getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_padding);
        mChannelLayoutHeight = getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_height);
        mChannelLayoutWidth = getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_width);
        mChannelLayoutBackground = getResources().getColor(R.color.epg_channel_layout_background);
        // The logo sits in a circle that fills the row height minus padding. For example, with a
        // height of 100 and padding of 10, the radius is 40.
        mChannelImageBgRadius = (mChannelLayoutHeight - 2 * mChannelLayoutPadding) / 2;
        // Side of the square inscribed in that circle, 2r/√2. With r = 40: sqrt(6400 / 2) = 56.
        mChannelImageSize = (int) Math.sqrt(Math.pow(2 * mChannelImageBgRadius, 2) / 2);
        mChannelLayoutHalfOfHeight = mChannelLayoutHeight / 2;
        mChannelLayoutImageBgDiagonal = 2 * mChannelImageBgRadius;
        // With a height of 100 and r = 40: (100 - 40) / 2 = 30 px above the logo box.
        mChannelImageInnerVerticalPadding = (mChannelLayoutHeight - mChannelImageBgRadius) / 2;
        // Centres the inscribed square horizontally in the circle's diameter: (80 - 56) / 2 = 12.
        mChannelImageInnerHorizontalPadding = Math.abs((mChannelLayoutImageBgDiagonal - mChannelImageSize) / 2);

        mEventLayoutBackground = ContextCompat.getColor(getContext(), R.color.epg_event_layout_background);
        mEventLayoutBackgroundCurrent = ContextCompat.getColor(getContext(), R.color.epg_event_layout_background_current_blue_00ace7);
        mEventLayoutBackgroundFocused = ContextCompat.getColor(getContext(), R.color.epg_event_layout_background_focused);
        mEventLayoutBackgroundRecorded = ContextCompat.getColor(getContext(), R.color.epg_event_layout_background_recorded);
        mEventLayoutBackgroundRTL = ContextCompat.getColor(getContext(), R.color.epg_event_layout_background_rtl);
        mEventLayoutTextColor = ContextCompat.getColor(getContext(), R.color.epg_event_layout_text);
        mEventLayoutTextSize = getResources().getDimensionPixelSize(R.dimen.epg_event_layout_text);
        mRtlIconHeight = getResources().getDimensionPixelSize(R.dimen.rtl_now_icon_height);
        mRtlIconWidth = getResources().getDimensionPixelSize(R.dimen.rtl_now_icon_width);
        mIconPadding = getResources().getDimensionPixelSize(R.dimen.icon_padding);
        mTimeBarHeight = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_height);
        mTimeBarCurrentTimeBoxHeight = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_current_time_box_height);
        mTimeBarCurrentTimeBoxWidth = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_current_time_box_width);
        mTimeBarCurrentTimeTextSize = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_current_time_text_size);
        mTimeBarTextSize = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_text);
        mTimeBarDayTextSize = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_day_text_size);
        mTimeBarLineWidth = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_line_width);
        mTimeBarLineColor = ContextCompat.getColor(getContext(), R.color.epg_time_bar);
        mTextVerticalPadding = getResources().getDimensionPixelSize(R.dimen.text_vertical_padding);
        mTextEventVerticalPadding = getResources().getDimensionPixelOffset(R.dimen.text_event_vertical_padding);
        mTimeBarBackground = ContextCompat.getColor(getContext(), R.color.epg_top_time_bar_background);
        mResetButtonSize = getResources().getDimensionPixelSize(R.dimen.epg_reset_button_size);
        mResetButtonMargin = getResources().getDimensionPixelSize(R.dimen.epg_reset_button_margin);

        // Date box at the top-left corner, in view coordinates and not content coordinates,
        // because taps are tested against unscrolled x and y.
        dateRect = new Rect(0, 0, mChannelLayoutWidth, mTimeBarHeight);


        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = options.outHeight = mResetButtonSize;
        // The bitmap is later scaled into its target rectangle by drawBitmap with a destination
        // rect.
        mResetButtonIcon = BitmapFactory.decodeResource(getResources(), R.drawable.reset, options);

        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // no child views; everything is drawn on the canvas
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int currentOrientation = mContext.getResources().getConfiguration().orientation;

        // Nothing is drawn until data arrives. Nothing is drawn either after the orientation
        // differs from the recorded one, because the pixel scale and viewport span were derived
        // for that orientation.
        if (epgData != null && epgData.hasData() && currentOrientation == defaultOrientation) {

            // The left edge time is getTimeFrom(scrollX). getXFrom adds the channel column back,
            // so this is the time drawn at the start of the event area.
            mTimeLowerBoundary = getTimeFrom(getScrollX());
            mTimeUpperBoundary = getTimeFrom(getScrollX() + getWidth());

            mDrawingRect.left = getScrollX();
            mDrawingRect.top = getScrollY();
            mDrawingRect.right = mDrawingRect.left + getWidth();
            mDrawingRect.bottom = mDrawingRect.top + getHeight();

            // Order matters because later layers paint over earlier ones. The time bar, date box
            // and now line cover rows that have scrolled up under them, and the reset button stays
            // on top.
            drawChannelListItems(canvas, mDrawingRect);
            drawEvents(canvas, mDrawingRect);
            drawTimebar(canvas, mDrawingRect);
            drawTimeLine(canvas, mDrawingRect);

            drawResetButton(canvas, mDrawingRect);

            // Moves the scroller one step per frame. scrollTo invalidates the view, which brings
            // the next onDraw, so this repeats until the fling or animation finishes.
            if (mScroller.computeScrollOffset()) {
                final int oldX = getScrollX();
                final int oldY = getScrollY();
                final int x = mScroller.getCurrX();
                final int y = mScroller.getCurrY();

                if (oldX != x || oldY != y) {
                    scrollTo(x, y);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change recomputes the boundaries and jumps to the start position without
        // animation, but only once data is present.
        recalculateAndRedraw(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes through the gesture detector; onDown always returns true, so the
        // detector keeps receiving the rest of each gesture.
        return mGestureDetector.onTouchEvent(event);
    }

    private void drawResetButton(Canvas canvas, Rect canvasRect) {
        // The button appears only when the scroll is more than a third of the view width away from
        // the start position. For example, with a width of 900 it appears after drifting more than
        // 300 px.
        final long timeBarWidth = getWidth() / 3;
        if (Math.abs(getXPositionStart() - getScrollX()) > timeBarWidth) {
            // Content coordinates inside the bottom-right corner. The rectangle is the shared
            // mMeasuringRect, which the lines below shrink in place.
            final Rect resetButtonArea = calculateResetButtonHitArea();

            mPaint.setColor(mTimeBarLineColor);

            // A circle inscribed in the button square, centred at its right/bottom minus half the
            // size.
            canvas.drawCircle(resetButtonArea.right - mResetButtonSize / 2,
                    resetButtonArea.bottom - mResetButtonSize / 2,
                    Math.min(resetButtonArea.width(), resetButtonArea.height()) / 2,
                    mPaint);

            // The icon is drawn inside the circle, inset by the margin on every side.
            resetButtonArea.left += mResetButtonMargin;
            resetButtonArea.right -= mResetButtonMargin;
            resetButtonArea.top += mResetButtonMargin;
            resetButtonArea.bottom -= mResetButtonMargin;

            canvas.drawBitmap(mResetButtonIcon, null, resetButtonArea, mPaint);
        }
    }

    private void drawTimebarBottomStroke(Canvas canvas, Rect canvasRect) {
        canvasRect.left = getScrollX();
        canvasRect.top = getScrollY() + mTimeBarHeight;
        canvasRect.right = canvasRect.left + getWidth();
        canvasRect.bottom = canvasRect.top + 2 * mChannelLayoutMargin;
    }

    private void drawTimebar(Canvas canvas, Rect canvasRect) {
        // The background extends past the view by the column width, but the clip set below limits
        // it to the area right of the channel column.
        canvasRect.left = getScrollX() + mChannelLayoutWidth + mChannelLayoutMargin;
        canvasRect.top = getScrollY();
        canvasRect.right = canvasRect.left + getWidth();
        canvasRect.bottom = canvasRect.top + mTimeBarHeight;

        // Set clipping area
        mClipRect.left = getScrollX() + mChannelLayoutWidth + mChannelLayoutMargin;
        mClipRect.top = getScrollY();
        mClipRect.right = getScrollX() + getWidth();
        mClipRect.bottom = mClipRect.top + mTimeBarHeight;

        canvas.save();
        canvas.clipRect(mClipRect);

        // background
        mPaint.setColor(mTimeBarBackground);
        canvas.drawRect(canvasRect, mPaint);

        // text
        mPaint.setColor(mEventLayoutTextColor);
        mPaint.setTextSize(mTimeBarTextSize);

        // One label per 30 minutes of viewport: 2 labels in portrait (1 hour) and 6 in landscape
        // (3 hours).
        for (long i = 0; i < HOURS_IN_VIEWPORT_MILLIS / TIME_LABEL_SPACING_MILLIS; i++) {
            // Adding half a spacing before the flooring division rounds to the nearest half hour
            // of epoch time. For example, a left edge of 10:20 gives 10:35, which floors to 10:30
            // for i = 0; a label left of the event area is cut off by the clip.
            final long labelTime = mTimeLowerBoundary + i * TIME_LABEL_SPACING_MILLIS + (TIME_LABEL_SPACING_MILLIS / 2);

            // Round time to nearest TIME_LABEL_SPACING_MILLIS.
            final long roundedMillis = labelTime / TIME_LABEL_SPACING_MILLIS * TIME_LABEL_SPACING_MILLIS;
            final String timeAsText = EPGUtil.getShortTime(roundedMillis);
            final float offset = getXFrom(roundedMillis);

            // Baseline at the bar's vertical middle plus half the text size, which centres the
            // digits roughly.
            canvas.drawText(timeAsText, offset, canvasRect.top + ((canvasRect.bottom - canvasRect.top) / 2 + mTimeBarTextSize / 2), mPaint);
        }

        // restore canvas from clip
        canvas.restore();

        // Called after restore, so the clip above no longer applies.
        drawTimebarBottomStroke(canvas, canvasRect);
    }

    /**
     * Draws the date box over the channel column's corner and, as a side effect, reports day
     * changes to the listener. It runs on every frame, from drawTimeLine.
     */
    private void drawTimebarDayIndicator(Canvas canvas, Rect canvasRect) {
        canvasRect.left = getScrollX();
        canvasRect.top = getScrollY();
        canvasRect.right = canvasRect.left + mChannelLayoutWidth + mChannelLayoutMargin;
        canvasRect.bottom = canvasRect.top + mTimeBarHeight;

        mPaint.setColor(mTimeBarBackground);
        canvas.drawRect(canvasRect, mPaint);

        mPaint.setColor(mEventLayoutTextColor);
        mPaint.setTextSize(mTimeBarDayTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);

        // The date is taken 200,000 ms (3 min 20 s) after the left-edge time; the same offset is
        // passed to onDateChanged.
        final String timeAsText = EPGUtil.getPartDate(mTimeLowerBoundary + 200000L);

        // The first-load latch closes when a frame sees the same date as the previous one; that
        // date becomes currentDay.
        if (!isLoadFirstTimeDone) {
            if (timeAsText.equals(mLastDateText)) {
                isLoadFirstTimeDone = true;
                currentDay = timeAsText;
            }
        }

        if (mResetMode) {
            if (timeAsText.equals(currentDay)) {
                mResetMode = false;
            }
        }

        // Reports only after the latch has closed and outside reset mode, so setEPGClickListener
        // must have been called by then.
        if (!timeAsText.equals(mLastDateText) && !mResetMode) {
            mLastDateText = timeAsText;
            if (isLoadFirstTimeDone) {
                mClickListener.onDateChanged(mTimeLowerBoundary + 200000L);
            }
        }
        mLastDateText = timeAsText;

        canvas.drawText(timeAsText,
                canvasRect.left + ((canvasRect.right - canvasRect.left) / 2),
                canvasRect.top + ((canvasRect.bottom - canvasRect.top) / 2 + mTimeBarTextSize / 2),
                mPaint);

        // mPaint is shared, and the other text drawing assumes left alignment.
        mPaint.setTextAlign(Paint.Align.LEFT);
        // Thin vertical divider at the right edge of the channel column inside the time bar, inset
        // by two margins at top and bottom.
        mMeasuringRect.left = getScrollX() + mChannelLayoutWidth;
        mMeasuringRect.top = getScrollY() + mChannelLayoutMargin * 2;
        mMeasuringRect.right = mMeasuringRect.left + mChannelLayoutMargin;
        mMeasuringRect.bottom = getScrollY() + mTimeBarHeight - mChannelLayoutMargin * 2;

        mPaint.setColor(mChannelLayoutBackground);
        canvas.drawRect(mMeasuringRect, mPaint);
    }

    private void drawTimeLine(Canvas canvas, Rect canvasRect) {
        final long millisTimeNow = System.currentTimeMillis();

        // The date box is drawn first and on every frame, even when the current time is outside
        // the visible window.
        drawTimebarDayIndicator(canvas, canvasRect);

        if (shouldDrawTimeLine(millisTimeNow)) {
            canvasRect.left = getXFrom(millisTimeNow);
            // The line starts just below the current-time box and runs one view height downward.
            canvasRect.top = getScrollY() + (mTimeBarHeight - mTimeBarCurrentTimeBoxHeight) / 2 + mTimeBarCurrentTimeBoxHeight;
            canvasRect.right = canvasRect.left + mTimeBarLineWidth;
            canvasRect.bottom = canvasRect.top + getHeight();

            mPaint.setColor(mTimeBarLineColor);
            canvas.drawRect(canvasRect, mPaint);

            // The box is placed from the line's left edge, so the line's horizontal position is
            // kept in canvasRect.
            canvasRect.top = getScrollY();
            drawCurrentTimeBox(millisTimeNow, canvas, canvasRect);
        }
    }

    private void drawCurrentTimeBox(long millisTimeNow, Canvas canvas, Rect canvasRect) {
        // Centres the box on the line. For example, with a box width of 60 and a line width of 4,
        // left moves back 28 px, so both centres sit at left + 2.
        canvasRect.left -= mTimeBarCurrentTimeBoxWidth / 2 - mTimeBarLineWidth / 2;
        canvasRect.right = canvasRect.left + mTimeBarCurrentTimeBoxWidth;
        canvasRect.top = getScrollY() + (mTimeBarHeight - mTimeBarCurrentTimeBoxHeight) / 2;
        canvasRect.bottom = canvasRect.top + mTimeBarCurrentTimeBoxHeight;

        mPaint.setColor(mTimeBarLineColor);

        final RectF rounded = new RectF(canvasRect.left, canvasRect.top, canvasRect.right, canvasRect.bottom);
        canvas.drawRoundRect(rounded, 3f, 3f, mPaint);

        // Formatted with the default locale and time zone on every frame.
        final String timeAsText = new SimpleDateFormat("HH:mm").format(new Date(millisTimeNow));
        mPaint.setColor(mEventLayoutTextColor);
        mPaint.setTextSize(mTimeBarCurrentTimeTextSize);

        mPaint.getTextBounds(timeAsText, 0, timeAsText.length(), mMeasuringRect);

        // Centres the text horizontally from its measured bounds; the baseline is placed half the
        // text height below the box middle.
        final float leftPadding = (mTimeBarCurrentTimeBoxWidth - mMeasuringRect.width()) / 2;

        canvas.drawText(timeAsText, canvasRect.left + leftPadding, canvasRect.top + (mTimeBarCurrentTimeBoxHeight / 2 + mMeasuringRect.height() / 2), mPaint);
    }

    private void drawEvents(Canvas canvas, Rect drawingRect) {
        final int firstVisibleChannelPosition = getFirstVisibleChannelPosition();
        final int lastVisibleChannelPosition = getLastVisibleChannelPosition();

        // The focus handler is cleared and then refilled with the events of the rows drawn in this
        // frame. Key navigation therefore only knows the channels that were visible at the last
        // draw.
        EPGFocusHandler.getInstance().clearFocusableElements();
        for (int i = firstVisibleChannelPosition; i <= lastVisibleChannelPosition; i++) {
            // Set clipping area
            mClipRect.left = getScrollX() + mChannelLayoutWidth;
            // Each row is clipped to its own band right of the channel column, so events that run
            // past the edges are cut off.
            mClipRect.top = getTopFrom(i);
            mClipRect.right = getScrollX() + getWidth();
            mClipRect.bottom = mClipRect.top + mChannelLayoutHeight;

            canvas.save();
            canvas.clipRect(mClipRect);
            final List<IEPGEvent> events = epgData.getEvents(i);

            // All events of a visible row are registered, including those outside the time window.
            EPGFocusHandler.getInstance().addFocusableElements(i, events);

            for (IEPGEvent event : events) {
                if (isEventVisible(event)) {
                    // The shared drawing rectangle is overwritten for every event; the viewport it
                    // held is no longer used after this point.
                    drawEvent(canvas, i, event, drawingRect);
                }
            }
            // restore canvas from clip
            canvas.restore();
        }
    }

    private void drawEvent(Canvas canvas, int pos, IEPGEvent event, Rect rect) {
        // Background colours in order of priority: marked for recording, then emphasised content
        // (both flags must be true), then focused, then currently running, then the default.
        setEventDrawingRectangle(pos, event.getStart(), event.getEnd(), rect);

        final boolean willBeRecordedEvent = willBeRecordedEvent(event.getDetailPid(), event.getStart(), event.getEnd());

        if (willBeRecordedEvent) {
            mPaint.setColor(mEventLayoutBackgroundRecorded);
            mEventTitlePaint.setColor(ContextCompat.getColor(getContext(), R.color.epg_event_title_text_color));
            mEventSubTitlePaint.setColor(ContextCompat.getColor(getContext(), R.color.epg_event_subtitle_text_color));
        } else {
            if (event.isRtlNowContentAvailable() && event.isContentEmphasizedByRtl()) {
                mPaint.setColor(mEventLayoutBackgroundRTL);
                mEventTitlePaint.setColor(ContextCompat.getColor(getContext(), R.color.epg_event_title_text_color));
                mEventSubTitlePaint.setColor(ContextCompat.getColor(getContext(), R.color.epg_event_subtitle_text_color));
            } else {
                // The focused colour marks the event that the keys have moved to.
                final EPGFocus focus = EPGFocusHandler.getInstance().getCurrentFocus();
                // Matches the focused event by id; getId must not return null for the focused
                // event.
                mPaint.setColor(focus != null && focus.event.getId().equals(event.getId()) ? mEventLayoutBackgroundFocused : event.isCurrent() ? mEventLayoutBackgroundCurrent : mEventLayoutBackground);
                mEventTitlePaint.setColor(ContextCompat.getColor(getContext(), R.color.epg_event_title_text_color));
                mEventSubTitlePaint.setColor(ContextCompat.getColor(getContext(), R.color.epg_event_subtitle_text_color));
            }
        }

        // draw the event rectangle to canvas
        canvas.drawRect(rect, mPaint);

        // Inset horizontally by the padding. The title baseline sits mTextEventVerticalPadding
        // above the row's middle.
        rect.left += mChannelLayoutPadding;
        rect.right -= mChannelLayoutPadding;
        rect.top = getTopFrom(pos) + mChannelLayoutHalfOfHeight - mTextEventVerticalPadding;

        // Keeps right, top and bottom, because the icon rectangle setters overwrite them and the
        // text must be laid out against the original box.
        final int temporaryLeft = rect.right;
        final int temporaryTop = rect.top;
        final int temporaryBottom = rect.bottom;

        // An icon is drawn only when the inner width is at least the icon_size dimension. The
        // recording icon is a square of the title text size, and the text then moves right by
        // mEventLayoutTextSize.
        if (willBeRecordedEvent(event.getDetailPid(), event.getStart(), event.getEnd()) && rect.right - rect.left >= getResources().getDimensionPixelSize(R.dimen.icon_size)) {
            final Bitmap recordIcon = EPGUtil.getBitmapFromDrawable(getContext(), R.drawable.ic_record);

            setEventAdditionalIconDrawingRectangle(pos, rect);
            canvas.drawBitmap(recordIcon, null, rect, null);

            rect.left += mEventLayoutTextSize;
            rect.right = temporaryLeft;
            rect.top = temporaryTop;
            rect.bottom = temporaryBottom;
        } else if (event.isRtlNowContentAvailable() && event.isContentEmphasizedByRtl() && rect.right - rect.left >= getResources().getDimensionPixelSize(R.dimen.icon_size)) {
            final Bitmap rtlNowIcon = EPGUtil.getBitmapFromDrawable(getContext(), R.drawable.ic_rtl_now);

            setEventAdditionalIconRtlDrawingRectangle(pos, rect);
            canvas.drawBitmap(rtlNowIcon, null, rect, null);

            // The text moves right by the icon's width plus mIconPadding.
            rect.left += mRtlIconWidth + mIconPadding;
            rect.right = temporaryLeft;
            rect.top = temporaryTop;
            rect.bottom = temporaryBottom;
        }

        mEventTitlePaint.getTextBounds(event.getTitle(), 0, event.getTitle().length(), mMeasuringRect);

        rect.top = getTopFrom(pos) + mChannelLayoutHalfOfHeight - mTextEventVerticalPadding;

        // breakText counts how many leading characters fit in the inner width, and the title is
        // cut there with no ellipsis.
        String cutEventTitle = event.getTitle().substring(0, mEventTitlePaint.breakText(event.getTitle(), true, rect.right - rect.left, null));
        // The current-variant colour is used for running or emphasised events, unless they are
        // marked for recording.
        mEventTitlePaint.setColor(
                ContextCompat.getColor(getContext(),
                        ((event.isCurrent() && !willBeRecordedEvent) || (event.isRtlNowContentAvailable() && event.isContentEmphasizedByRtl() && !willBeRecordedEvent))
                                ? R.color.epg_event_title_text_color_current
                                : R.color.epg_event_title_text_color));

        canvas.drawText(cutEventTitle, rect.left, rect.top, mEventTitlePaint);

        // The subtitle is the start time formatted as HH:mm. Its baseline sits below the row's
        // middle by its own text height plus padding, and it is cut to width the same way as the
        // title.
        final String startTimeText = new SimpleDateFormat("HH:mm").format(new Date(event.getStart()));

        String cutEventDate = startTimeText;

        mEventSubTitlePaint.getTextBounds(startTimeText, 0, startTimeText.length(), mMeasuringRect);
        rect.top = getTopFrom(pos) + mChannelLayoutHalfOfHeight + mMeasuringRect.height() + mTextEventVerticalPadding;

        cutEventDate = startTimeText.substring(0, mEventSubTitlePaint.breakText(startTimeText, true, rect.right - rect.left, null));

        mEventSubTitlePaint.setColor(
                ContextCompat.getColor(getContext(),
                        ((event.isCurrent() && !willBeRecordedEvent) || (event.isRtlNowContentAvailable() && event.isContentEmphasizedByRtl() && !willBeRecordedEvent))
                                ? R.color.epg_event_subtitle_text_color_current
                                : R.color.epg_event_subtitle_text_color));
        canvas.drawText(cutEventDate, rect.left, rect.top, mEventSubTitlePaint);
    }

    private void setEventDrawingRectangle(int pos, long start, long end, Rect rect) {
        // For example, at 4109 ms/px a 30-minute event (1,800,000 ms) spans about 438 px. The
        // margin taken off the right leaves a gap before the next event.
        rect.left = getXFrom(start);
        rect.top = getTopFrom(pos);
        rect.right = getXFrom(end) - mChannelLayoutMargin;
        rect.bottom = rect.top + mChannelLayoutHeight;
    }

    private void setEventAdditionalIconDrawingRectangle(int pos, Rect rect) {
        // The icon's top is half the text padding plus one title size above the row middle, so the
        // icon lines up with the title.
        rect.top = (int) ((getTopFrom(pos) + mChannelLayoutHalfOfHeight) - ((mTextEventVerticalPadding / 2.0) + mEventLayoutTitleTextSize));
        rect.right = rect.left + mEventLayoutTitleTextSize;
        rect.bottom = rect.top + mEventLayoutTitleTextSize;
    }

    private void setEventAdditionalIconRtlDrawingRectangle(int pos, Rect rect) {
        rect.top = (int) ((getTopFrom(pos) + mChannelLayoutHalfOfHeight) - ((mTextEventVerticalPadding / 2.0) + mEventLayoutTitleTextSize));
        // Same top as the recording icon, but sized by the dimensions of the emphasised-content
        // icon.
        rect.right = rect.left + mRtlIconWidth;
        rect.bottom = rect.top + mRtlIconHeight;
    }


    private void drawChannelListItems(Canvas canvas, Rect canvasRect) {
        mMeasuringRect.left = getScrollX();
        mMeasuringRect.top = getScrollY();
        // canvasRect still holds the viewport, so this strip runs from scrollX across the column
        // width and the full view height.
        mMeasuringRect.right = canvasRect.left + mChannelLayoutWidth;
        mMeasuringRect.bottom = mMeasuringRect.top + getHeight();

        mPaint.setColor(mChannelLayoutBackground);
        canvas.drawRect(mMeasuringRect, mPaint);

        final int firstVisibleChannelPosition = getFirstVisibleChannelPosition();
        final int lastChannelPosition = getLastVisibleChannelPosition();

        for (int i = firstVisibleChannelPosition; i <= lastChannelPosition; i++) {
            drawChannelItem(canvas, i, canvasRect);
        }
    }

    private void drawChannelItem(final Canvas canvas, final int pos, Rect canvasRect) {
        final IEPGChannel channel = epgData.getChannel(pos);
        // A zero-size rectangle at the row's top-left corner. getDrawingRectForChannelImage grows
        // it with += into the logo box.
        canvasRect.left = getScrollX();
        canvasRect.top = getTopFrom(pos);
        canvasRect.right = canvasRect.left;
        canvasRect.bottom = canvasRect.top;

        // A row is drawn only once its logo is cached. Until then, or after a failed load, it
        // shows just the column background.
        if (mChannelImageCache.containsKey(channel.getImageURL())) {
            // there is a line under the each channel layout
            canvas.drawLine(canvasRect.left + mChannelLayoutPadding,
                    getTopFrom(pos) + mChannelLayoutHeight,
                    canvasRect.left + mChannelLayoutWidth - mChannelLayoutPadding,
                    getTopFrom(pos) + mChannelLayoutHeight,
                    mDividerPaint);

            // mChannelTextPaint is white, so this draws the white circle behind the logo.
            canvas.drawCircle(canvasRect.left + mChannelLayoutPadding + mChannelImageBgRadius,
                    canvasRect.top + mChannelLayoutHalfOfHeight, mChannelImageBgRadius, mChannelTextPaint);
            drawChannelLayoutText(canvas, canvasRect, channel.getName());
            final Bitmap logo = mChannelImageCache.get(channel.getImageURL());
            canvas.drawBitmap(logo, null, getDrawingRectForChannelImage(canvasRect, logo), null);
        } else {
            // The logo is requested as a square of the smaller of the row height and the column
            // width.
            final int sz = Math.min(mChannelLayoutHeight, mChannelLayoutWidth);
            // At most one pending load per URL. A successful load triggers redraw, and the next
            // frame draws the whole row.
            if (!mChannelImageTargetCache.containsKey(channel.getImageURL())) {
                mChannelImageTargetCache.put(channel.getImageURL(), new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // On success the bitmap is cached, the view is redrawn and the target is
                        // dropped. On failure the target is dropped too, so the next draw asks again.
                        mChannelImageCache.put(channel.getImageURL(), bitmap);
                        redraw();
                        mChannelImageTargetCache.remove(channel.getImageURL());
                    }

                    @Override
                    public void onBitmapFailed(Drawable drawable) {
                        mChannelImageTargetCache.remove(channel.getImageURL());
                    }

                    @Override
                    public void onPrepareLoad(Drawable drawable) {
                    }
                });

                EPGUtil.loadImageInto(getContext(),
                        channel.getImageURL(),
                        sz,
                        sz,
                        mChannelImageTargetCache.get(channel.getImageURL()));
            }
        }
    }

    /**
     * Date text recorded when the first-load latch closed; reset mode ends when the date label
     * matches it again.
     */
    private String currentDay;

    private void drawChannelLayoutText(final Canvas canvas, Rect canvasRect, final String channelName) {
        Rect textBounds = new Rect();
        mChannelTextPaint.getTextBounds(channelName, 0, channelName.length(), textBounds);

        // Two lines are used when circle + two paddings + text width exceed the column width minus
        // one padding. maxTextWidth is what remains beside the circle.
        if (mChannelImageBgRadius * 2 + mChannelLayoutPadding * 2 + textBounds.width() > mChannelLayoutWidth - mChannelLayoutPadding) {
            final float maxTextWidth = mChannelLayoutWidth - mChannelLayoutPadding - mChannelLayoutPadding - mChannelLayoutImageBgDiagonal;

            try {
                // Splits at the first " / " if present, otherwise at the first space. For example,
                // "News / Weather" becomes "News" and "Weather", and "Sport 1 HD" becomes "Sport"
                // and "1 HD".
                String separator = " ";

                if (channelName.contains(" / ")) {
                    separator = " / ";
                }

                // With neither separator, indexOf returns -1 and substring throws
                // StringIndexOutOfBoundsException. The catch below then draws the name on one
                // line, shortened with dots.
                final String firstLine = channelName.substring(0, channelName.indexOf(separator));
                final String secondLine = channelName.substring(channelName.indexOf(separator) + separator.length());
                // The first line sits above the row middle and is not shortened; the second sits
                // below the middle and is fitted with dots.
                canvas.drawText(
                        firstLine,
                        canvasRect.left + 2 * mChannelLayoutPadding + mChannelLayoutPadding + mChannelImageInnerHorizontalPadding + mChannelImageSize,
                        canvasRect.top + mChannelLayoutHalfOfHeight - mTextVerticalPadding,
                        mChannelTextPaint);

                canvas.drawText(fitStringLengthWithDots(secondLine, mChannelTextPaint, maxTextWidth),
                        canvasRect.left + 2 * mChannelLayoutPadding + mChannelLayoutPadding + mChannelImageInnerHorizontalPadding + mChannelImageSize,
                        canvasRect.top + mChannelLayoutHalfOfHeight + textBounds.height() + mTextVerticalPadding,
                        mChannelTextPaint);
            } catch (StringIndexOutOfBoundsException e) {
                // Single line at the same x as the short-name case, baseline near the row's
                // vertical middle.
                canvas.drawText(fitStringLengthWithDots(channelName, mChannelTextPaint, maxTextWidth),
                        canvasRect.left + 2 * mChannelLayoutPadding + mChannelLayoutImageBgDiagonal,
                        canvasRect.top + mChannelLayoutHalfOfHeight + textBounds.height() / 2,
                        mChannelTextPaint);
            }
        } else {
            canvas.drawText(channelName,
                    canvasRect.left + 2 * mChannelLayoutPadding + mChannelLayoutImageBgDiagonal,
                    canvasRect.top + mChannelLayoutHalfOfHeight + textBounds.height() / 2,
                    mChannelTextPaint);
        }
    }

    /**
     * Measures each character's width and keeps adding while the running total stays below
     * maxLength. numberOfFittingCharacters ends up holding the index of the last character that
     * fits, not a count.
     */
    private String fitStringLengthWithDots(String string, Paint p, float maxLength) {
        float[] characterWidths = new float[string.length()];

        p.getTextWidths(string, characterWidths);

        float lengthCounter = 0;
        int numberOfFittingCharacters = 0;

        for (int i = 0; i < string.length(); i++) {
            if (characterWidths[i] + lengthCounter < maxLength) {
                lengthCounter += characterWidths[i];
                numberOfFittingCharacters = i;
            } else {
                break;
            }
        }

        // Returned unchanged when the last character still fits.
        if (numberOfFittingCharacters == string.length() - 1) {
            return string;
        }

        // Otherwise keeps the characters before index - 3 and appends "...". For example, with
        // widths of 10 and a maximum of 55, index 4 is the last that fits, so the result is the
        // first character plus "...".
        return string.substring(0, numberOfFittingCharacters - 3) + "...";
    }

    private Rect getDrawingRectForChannelImage(Rect originalCanvas, Bitmap logo) {
        // Turns the zero-size rectangle into the logo box. With the constructor example (padding
        // 10, inner horizontal padding 12, size 56, vertical padding 30, height 100), the box runs
        // from x 22 to 78 and y 30 to 70.
        originalCanvas.left += mChannelLayoutPadding + mChannelImageInnerHorizontalPadding;
        originalCanvas.top += mChannelImageInnerVerticalPadding;
        originalCanvas.right += mChannelLayoutPadding + mChannelImageInnerHorizontalPadding + mChannelImageSize;
        originalCanvas.bottom += mChannelLayoutHeight - mChannelImageInnerVerticalPadding;

        final int imageWidth = logo.getWidth();
        final int imageHeight = logo.getHeight();

        final float ratio = (float) imageHeight / imageWidth;
        final int originalWidth = originalCanvas.right - originalCanvas.left;
        final int originalHeight = originalCanvas.bottom - originalCanvas.top;

        // Letterboxes the logo inside the box while keeping its aspect ratio. A 200x100 logo
        // (ratio 0.5) gets (40 - 28) / 2 = 6 px trimmed from top and bottom. A square logo gets
        // (56 - 40) / 2 = 8 px trimmed from each side.
        if (imageWidth > imageHeight) {
            final int padding = (int) (originalHeight - originalWidth * ratio) / 2;

            originalCanvas.top += padding;
            originalCanvas.bottom -= padding;
        } else if (imageWidth <= imageHeight) {
            final int padding = (int) (originalWidth - originalHeight / ratio) / 2;

            originalCanvas.left += padding;
            originalCanvas.right -= padding;
        }

        // Returns the same Rect object that was passed in, now changed.
        return originalCanvas;
    }

    private int getFirstVisibleChannelPosition() {
        // Integer division gives the row at the top edge. For example, with a time bar of 60,
        // margin 4 and height 100, scrollY = 300 gives 236 / 104 = 2. Row 2 spans 272–372, and row
        // 1 ends at 268.
        int pos = (getScrollY() - mChannelLayoutMargin - mTimeBarHeight) / (mChannelLayoutHeight + mChannelLayoutMargin);

        if (pos < 0) {
            pos = 0;
        }

        return pos;
    }

    private int getLastVisibleChannelPosition() {
        // With no channels this returns -1, so the drawing loops do not run.
        final int channelCount = epgData.getChannelCount();

        int scrollY = getScrollY();
        int heightOfList = scrollY + getHeight();

        // For example, scrollY 0 with a 500 px view gives (500 + 60 - 4) / 104 = 5. That is
        // returned even though row 5 starts at 584, and the extra +1 case below needs heightOfList
        // to exceed height × pos.
        final int pos = (heightOfList + mTimeBarHeight - mChannelLayoutMargin) / (mChannelLayoutHeight + mChannelLayoutMargin);
        if (pos > channelCount - 1) {
            return channelCount - 1;
        }

        if (heightOfList > (mChannelLayoutHeight * pos) && pos < (channelCount - 1)) {
            return pos + 1;
        }

        return pos;
    }

    private boolean shouldDrawTimeLine(long time) {
        // Half-open window: a time exactly at the right edge shows no line.
        return time >= mTimeLowerBoundary && time < mTimeUpperBoundary;
    }

    private boolean isEventVisible(IEPGEvent event) {
        long start = event.getStart();
        long end = event.getEnd();
        // Visible if the event starts inside the window, ends inside it, or covers it completely.
        return (start >= mTimeLowerBoundary && start <= mTimeUpperBoundary)
                || (end >= mTimeLowerBoundary && end <= mTimeUpperBoundary)
                || (start <= mTimeLowerBoundary && end >= mTimeUpperBoundary);
    }

    private long calculatedBaseLine() {
        // returns DAYS_BACK_MILLIS before now
        return LocalDateTime.now().toDateTime().minusMillis(DAYS_BACK_MILLIS).getMillis();
    }

    private void calculateMaxHorizontalScroll() {
        Calendar c = Calendar.getInstance();
        final int hour = c.get(Calendar.HOUR_OF_DAY);
        final int minutes = c.get(Calendar.MINUTE);
        final int seconds = c.get(Calendar.SECOND);

        // In seconds this is 86460 minus the seconds since midnight, so the left edge can go back
        // to 00:01 six days before today. At 10:20:30, that is 86460 - 37230 = 49230 s, divided by
        // the pixel scale. The int product stays below 86,460,000.
        mMinHorizontalScroll = (int) ((1000 * (60 - seconds + 60 * (60 - minutes) + 60 * 60 * (24 - hour - 1))) / mMillisPerPixel);
        // 14 days minus the viewport span minus the time since midnight. The right edge can
        // therefore reach midnight seven days after today.
        mMaxHorizontalScroll = (int) (((long) (DAYS_BACK_MILLIS + DAYS_FORWARD_MILLIS - HOURS_IN_VIEWPORT_MILLIS) - 1000 * (seconds + 60 * minutes + hour * 60 * 60)) / mMillisPerPixel);

    }

    private void calculateMaxVerticalScroll() {
        // Content bottom is the last row's bottom edge. Scroll is 0 when all rows fit, otherwise
        // it is the overflow beyond the view height.
        final int height = getTopFrom(epgData.getChannelCount() - 1) + mChannelLayoutHeight;
        mMaxVerticalScroll = height < getHeight() ? 0 : height - getHeight();
    }

    private int getXFrom(long time) {
        // Adds the channel column and two margins, so the time at getTimeFrom(scrollX) lands
        // exactly at the event area's left edge. For example, offset + 10 × 4109 ms maps to 10 + 4
        // + 200 + 4 = 218.
        return (int) ((time - mTimeOffset) / mMillisPerPixel) + mChannelLayoutMargin + mChannelLayoutWidth + mChannelLayoutMargin;
    }

    private int getTopFrom(int pos) {
        // For example, with margin 4, height 100 and a time bar of 60, row 2 starts at 4 + 208 +
        // 60 = 272.
        return mChannelLayoutMargin + (pos * (mChannelLayoutHeight + mChannelLayoutMargin)) + mTimeBarHeight;
    }

    private long getTimeFrom(int xPos) {
        // Does not remove the column offset that getXFrom adds.
        return xPos * mMillisPerPixel + mTimeOffset;
    }

    private long calculateMillisPerPixel() {
        // For example, portrait 1 hour over 1080 - 200 - 4 = 876 px gives 4109 ms/px after integer
        // division. Landscape uses the landscape width and 3 hours.
        return HOURS_IN_VIEWPORT_MILLIS / (defaultWith - mChannelLayoutWidth - mChannelLayoutMargin);
    }

    private int getXPositionStart() {
        // The scroll x whose left-edge time is mEpgCurrentTime minus half the span, which puts
        // that time in the middle of the event area.
        return (int) (getXFrom(mEpgCurrentTime - HOURS_IN_VIEWPORT_MILLIS / 2)) - mChannelLayoutWidth - 2 * mChannelLayoutMargin;
    }

    private void resetBoundaries() {
        // The pixel scale must be set first, because both boundary calls go through getTimeFrom.
        mMillisPerPixel = calculateMillisPerPixel();
        mTimeOffset = calculatedBaseLine();
        mTimeLowerBoundary = getTimeFrom(0);
        mTimeUpperBoundary = getTimeFrom(getWidth());
    }

    private Rect calculateDateHitArea() {

        // Fixed rectangle in view coordinates, set in the constructor.
        return dateRect;

    }

    private Rect calculateChannelsHitArea() {
        // View coordinates: it starts below the time bar and ends at the content height or the
        // view height, whichever is smaller. It does not depend on the scroll.
        mMeasuringRect.top = mTimeBarHeight;
        int numberOfChannelHeights = mTimeBarHeight + epgData.getChannelCount() * (mChannelLayoutHeight + mChannelLayoutMargin);
        mMeasuringRect.bottom = numberOfChannelHeights >= getHeight() ? getHeight() : numberOfChannelHeights;
        mMeasuringRect.left = 0;
        mMeasuringRect.right = mChannelLayoutWidth;

        return mMeasuringRect;
    }

    private Rect calculateProgramsHitArea() {
        mMeasuringRect.top = mTimeBarHeight;
        int numberOfChannelHeights = mTimeBarHeight + epgData.getChannelCount() * (mChannelLayoutHeight + mChannelLayoutMargin);
        mMeasuringRect.bottom = numberOfChannelHeights >= getHeight() ? getHeight() : numberOfChannelHeights;
        // Same vertical range as the channel area, from the column's right edge to the view width.
        mMeasuringRect.left = mChannelLayoutWidth;
        mMeasuringRect.right = getWidth();

        return mMeasuringRect;
    }

    private Rect calculateResetButtonHitArea() {
        // Content coordinates, unlike the other hit areas, so it is tested against the scrolled
        // relX/relY.
        mMeasuringRect.left = getScrollX() + getWidth() - mResetButtonSize - mResetButtonMargin;
        mMeasuringRect.top = getScrollY() + getHeight() - mResetButtonSize - mResetButtonMargin;
        mMeasuringRect.right = mMeasuringRect.left + mResetButtonSize;
        mMeasuringRect.bottom = mMeasuringRect.top + mResetButtonSize;

        return mMeasuringRect;
    }


    private int getChannelPosition(int y) {
        int h = y - mTimeBarHeight;
        // Takes content y. For example, y = 300 gives (240 + 4) / 104 = 2. Truncation toward zero
        // also maps y values inside the time bar to 0.
        int pos = (h + mChannelLayoutMargin) / (mChannelLayoutHeight + mChannelLayoutMargin);

        // -1 is returned only when there are no channels; positions past the last row are not
        // clamped.
        if (epgData.getChannelCount() == 0) {
            return -1;
        }

        return pos;
    }

    private int getProgramPosition(int channelPos, long time) {
        final List<IEPGEvent> events = epgData.getEvents(channelPos);
        if (events != null) {
            for (int j = 0; j < events.size(); j++) {
                final IEPGEvent event = events.get(j);
                // Linear scan with inclusive bounds. When one event ends exactly where the next
                // begins, the earlier one is returned.
                if (event.getStart() <= time && event.getEnd() >= time) {
                    return j;
                }
            }
        }
        return -1;
    }

    public void setEPGClickListener(EPGClickListener epgClickListener) {
        this.mClickListener = epgClickListener;
    }

    public EPGData getEpgData() {
        return epgData;
    }

    /**
     * Re-records the orientation so onDraw accepts the current one. Only the first call with data
     * recalculates and scrolls to the start; later calls keep the scroll and just redraw.
     */
    public void setEPGData(EPGData epgData) {
        this.epgData = epgData;

        // Re-recording the orientation lets onDraw paint again after a rotation once new data is
        // supplied.
        int currentOrientation = getResources().getConfiguration().orientation;
        defaultOrientation = currentOrientation == ORIENTATION_PORTRAIT ? ORIENTATION_PORTRAIT : ORIENTATION_LANDSCAPE;

        if (isInitialDataSetDrawed) {
            redraw();
        } else {
            recalculateAndRedraw(false);
            // Stays false for null or empty data, so the next call still takes the recalculating
            // path.
            isInitialDataSetDrawed = epgData != null && epgData.hasData();
        }
    }

    public void setEPGCurrentDay(long mEpgCurrentTime) {
        // Resets keyboard focus. The new centre time is used only from the next
        // recalculateAndRedraw onward.
        EPGFocusHandler.getInstance().reset();
        this.mEpgCurrentTime = mEpgCurrentTime;
    }

    public void recalculateAndRedraw(boolean animation) {
        if (epgData != null && epgData.hasData()) {
            // Order matters: the scale comes first, the scroll limits depend on it, and the start
            // position depends on both. A duration of 0 makes the scroller jump on the next frame,
            // and dy 0 keeps the vertical scroll.
            resetBoundaries();
            calculateMaxVerticalScroll();
            calculateMaxHorizontalScroll();
            mScroller.startScroll(
                    getScrollX(),
                    getScrollY(),
                    getXPositionStart() - getScrollX(),
                    0,
                    animation ? 600 : 0);

            redraw();
        }
    }

    /**
     * Time supplied through setNowTime that recalculateAndRedrawAfterDateSelected scrolls toward.
     */
    private long nowTime;

    public void recalculateAndRedrawAfterDateSelected(boolean animation) {
        if (epgData != null && epgData.hasData()) {
            resetBoundaries();
            calculateMaxVerticalScroll();
            calculateMaxHorizontalScroll();
            // Same sequence as recalculateAndRedraw, but the target x comes from getXFrom on
            // nowTime minus half the span instead of from mEpgCurrentTime.
            mScroller.startScroll(
                    getScrollX(),
                    getScrollY(),
                    getXFrom(nowTime - HOURS_IN_VIEWPORT_MILLIS / 2) - getScrollX(),
                    0,
                    animation ? 600 : 0);

            redraw();
        }
    }

    public void redraw() {
        // Make sure call in UI thread.
        final Handler handler = new Handler(getContext().getMainLooper());
        // Posting to the main looper lets the timer task and image callbacks call this from any
        // thread. requestLayout only reaches the empty onLayout.
        handler.post(new Runnable() {
            @Override
            public void run() {
                invalidate();
                requestLayout();
            }
        });
    }

    public void clearEPGImageCache() {
        // Only the decoded logos are dropped. Rows then stay blank until the next draw fetches
        // each logo again.
        mChannelImageCache.clear();
    }

    public void setEPGDataWithRecalculate(final EPGData epgData) {
        // Unlike setEPGData, this leaves the recorded orientation as it is and always recalculates
        // the scroll around nowTime.
        this.epgData = epgData;

        recalculateAndRedrawAfterDateSelected(false);
        isInitialDataSetDrawed = true;
    }

    public void setNowTime(long time) {
        nowTime = time;
    }

    public void setResetMode() {
        // Suppresses onDateChanged calls until the date label shows currentDay again.
        mResetMode = true;
    }

    private class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            // A touch stops a running fling or animated scroll where it is. True is returned in
            // both cases, so the detector keeps tracking the gesture.
            if (!mScroller.isFinished()) {
                mScroller.forceFinished(true);
                return true;
            }

            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            final int relX = getScrollX() + x;
            final int relY = getScrollY() + y;

            // The tap is converted to content y so it matches the row layout.
            final int channelPosition = getChannelPosition(relY);

            if (channelPosition != -1 && mClickListener != null) {
                // Checks run in order: reset button (using the same one-third rule that controls
                // its drawing), channel column, event area, then date box. All of them require at
                // least one channel.
                if (Math.abs(getXPositionStart() - getScrollX()) > getWidth() / 3
                        && calculateResetButtonHitArea().contains(relX, relY)) {
                    mClickListener.onResetButtonClicked();
                } else if (calculateChannelsHitArea().contains(x, y)) {
                    mClickListener.onChannelClicked(channelPosition, epgData.getChannel(channelPosition));
                } else if (calculateProgramsHitArea().contains(x, y)) {
                    // Converts the tap to a time by removing the channel column width from the
                    // scrolled x, then finds the event covering that time in the tapped row.
                    final int programPosition = getProgramPosition(channelPosition, getTimeFrom(getScrollX() + x - calculateProgramsHitArea().left));
                    if (programPosition != -1) {
                        mClickListener.onEventClicked(channelPosition, programPosition, epgData.getEvent(channelPosition, programPosition));
                    }
                } else if (calculateDateHitArea().contains(x, y)) {
                    mClickListener.onDateSelectorClicked();
                }
            }

            // consume single tap event
            return true;
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
            // Velocities are negated because the content scrolls opposite to the finger. The fling
            // stays within the same limits that onScroll enforces, and redraw starts the frame
            // loop that onDraw continues.
            mScroller.fling(
                    getScrollX(),
                    getScrollY(),
                    -(int) velocityX,
                    -(int) velocityY,
                    mMinHorizontalScroll,
                    mMaxHorizontalScroll,
                    0,
                    mMaxVerticalScroll
            );

            redraw();

            // consume fling event
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX/Y is the previous position minus the current one, so positive values
            // scroll right or down. Fractions are dropped by the cast, and each axis is then
            // clamped to its limits.
            int dx = (int) distanceX;
            int dy = (int) distanceY;
            int currentScrollX = getScrollX();
            int currentScrollY = getScrollY();

            if (currentScrollX + dx < mMinHorizontalScroll) {
                dx = mMinHorizontalScroll - currentScrollX;
            }
            if (currentScrollY + dy < 0) {
                dy = 0 - currentScrollY;
            }
            if (currentScrollX + dx > mMaxHorizontalScroll) {
                dx = mMaxHorizontalScroll - currentScrollX;
            }
            if (currentScrollY + dy > mMaxVerticalScroll) {
                dy = mMaxVerticalScroll - currentScrollY;
            }

            scrollBy(dx, dy);

            // consume scroll event
            return true;
        }
    }

    /**
     * Kept here instead of being handed to View, so onKeyDown can call it only for keys this view
     * did not handle.
     */
    private View.OnKeyListener mOnKeyListener;

    private boolean willBeRecordedEvent(final String detailPid, final long start, final long end) {
        // A fresh mark is compared against the list, so a match needs an equal pid, start and end.
        return markedCollection.contains(new EPGMark(detailPid, start, end));
    }

    public void addRecordableId(final String detailPid, final long start, final long end) {
        EPGMark mark = new EPGMark(detailPid, start, end);
        // No duplicate check; extra copies do not change the contains result.
        markedCollection.add(mark);
        redraw();
    }

    public void clearRecordableIds() {
        // No redraw is triggered here, so the change shows on the next frame.
        markedCollection = new ArrayList<>();
    }

    @Override
    public void setOnKeyListener(OnKeyListener l) {
        mOnKeyListener = l;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        switch (keyCode) {
            case KEYCODE_ENTER:
            case KEYCODE_DPAD_CENTER:
                EPGFocus focusedEvent = EPGFocusHandler.getInstance().getCurrentFocus();
                if (mClickListener != null && focusedEvent != null) {
                    // The program index is sent as -1, so the listener has to rely on the event
                    // object passed along.
                    mClickListener.onEventClicked(focusedEvent.channelPosition, -1, focusedEvent.event);
                    handled = true;
                } else {
                    handled = false;
                }
                break;
            case KEYCODE_DPAD_LEFT:
            case KEYCODE_DPAD_UP:
            case KEYCODE_DPAD_RIGHT:
            case KEYCODE_DPAD_DOWN:
                // Arrow keys move the focus. False, which happens when nothing is focused or no
                // target exists, passes the key on to mOnKeyListener.
                handled = nextFocus(keyCode);
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }

        if (mOnKeyListener != null && !handled) {
            // The listener's return value is ignored; this method still returns the handled flag.
            mOnKeyListener.onKey(this, keyCode, event);
        }

        return handled;
    }

    private void calculateRectForFocusedElement(EPGFocus currentFocus) {
        // A layoutRect with left and top both 0 counts as not yet computed, and it is then filled
        // in content coordinates from the event's times and row.
        if ((currentFocus != null) && (currentFocus.layoutRect.left == 0) && (currentFocus.layoutRect.top == 0)) {
            setEventDrawingRectangle(currentFocus.channelPosition, currentFocus.event.getStart(), currentFocus.event.getEnd(), currentFocus.layoutRect);
        }
    }

    private boolean nextFocus(final int direction) {
        EPGFocus currentFocus;
        // Navigation works only from an existing focus; the first focus is picked in
        // onFocusChanged.
        if (EPGFocusHandler.getInstance().getCurrentFocus() != null) {
            currentFocus = EPGFocusHandler.getInstance().selectNextFocusInDirectionByTime(direction);
        } else {
            currentFocus = null;
        }

        if (currentFocus == null) {
            return false;
        } else {
            calculateRectForFocusedElement(currentFocus);

            // Scrolls before redrawing, so the frame loop started by redraw also carries the
            // scroll animation.
            scrollIfNeeded();
            redraw();
            return true;
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (gainFocus) {
            // The first element comes from the rows registered during the last draw.
            EPGFocusHandler.getInstance().selectFirstFocusableElement();
            calculateRectForFocusedElement(EPGFocusHandler.getInstance().getCurrentFocus());
            scrollIfNeeded();
        } else {
            // Losing focus removes the highlight; redraw repaints the event in its normal colour.
            EPGFocusHandler.getInstance().clearFocus();
            redraw();
        }
    }

    private class UpdaterTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer thread once per second; redraw posts to the UI thread, which moves
            // the now line and time box forward.
            redraw();
        }
    }

    private void scrollIfNeeded() {
        EPGFocus currentFocus = EPGFocusHandler.getInstance().getCurrentFocus();
        if (currentFocus != null) {
            int dy;
            // Scrolls down by the overflow when the focused box ends below the view. When it
            // starts above the time bar, it scrolls up so the box sits one margin below the bar.
            if (currentFocus.layoutRect.bottom - getScrollY() > getHeight()) {
                dy = currentFocus.layoutRect.bottom - (getHeight() + getScrollY());
            } else if (currentFocus.layoutRect.top - getScrollY() < mTimeBarHeight) {
                dy = currentFocus.layoutRect.top - (getScrollY() + mTimeBarHeight + mChannelLayoutMargin);
            } else {
                dy = 0;
            }
            // Horizontal scroll is always set so the focused event's left edge sits
            // mTextVerticalPadding right of the channel column. For example, with a column of 200
            // and padding 8, a box at x 2500 with scrollX 2000 scrolls right by 292.
            int dx = currentFocus.layoutRect.left - (getScrollX() + mChannelLayoutWidth + mTextVerticalPadding);

            // Animated over 600 ms; onDraw moves it forward frame by frame.
            mScroller.startScroll(getScrollX(), getScrollY(), dx, dy, 600);
        }
    }

    public void startEpgUpdate() {
        // Any previous timer is cancelled first, so only one update loop runs at a time.
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
        }
        mUpdateTimer = new Timer();
        mEpgUpdaterTask = new UpdaterTask();
        // The first tick runs at once, then one every 1000 ms.
        mUpdateTimer.schedule(mEpgUpdaterTask, 0, 1000);
    }

    public void stopEpgUpdate() {
        if (mUpdateTimer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared and
            // startEpgUpdate always creates a new one.
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
    }
}
