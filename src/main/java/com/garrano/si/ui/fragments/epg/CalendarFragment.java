/*
 * Lets the user pick one day from a window of configured past and future days around today, shown
 * one month at a time in a times-square picker. initCalendar measures how far that window spills
 * into the previous and next month. Each month arrow moves currentCalendar, compares it with the
 * real month and re-initializes the picker with bounds clipped to that month, or with a single
 * date when the month lies outside the window. A chosen date goes to the listener the caller set
 * with setListener, and the fragment then closes itself through the activity's back handling.
 */
package com.garrano.si.ui.fragments.epg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mytv.telenor.R;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.ui.fragments.BaseFragment;
import com.garrano.si.utils.DateUtil;
import com.garrano.si.utils.MessageUtil;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.MonthView;

import java.util.Calendar;
import java.util.Date;

public class CalendarFragment extends BaseFragment {
    /**
     * Argument key for the initially selected date in epoch milliseconds; onCreateView falls back
     * to the current time when it is absent.
     */
    public static final String SELECTED_DATE_PARAM = "SELECTED_DATE_PARAM";

    Date mSelectedDate = new Date();

    private Toolbar mToolbar;
    private TextViewCustom mTitleTv;

    CalendarPickerView calendarView;

    /**
     * nowCalendar stays fixed at the moment the picker was set up, while currentCalendar is the
     * month on screen and is moved by the navigation arrows.
     */
    private Calendar nowCalendar;
    private Calendar currentCalendar;
    /**
     * Days by which the past window reaches into the previous month and the future window into the
     * next month; zero or negative means no spill. Both are computed once in initCalendar and are
     * not updated by navigation.
     */
    private int previousOutOfNumDay;
    private int nextOutOfNumDay;

    enum CalendarStatus {
        NOW,
        PREVIOUS,
        NEXT,
        OUT_OF_RANGE
    }

    /**
     * Window sizes in days, read from the CMS config when each fragment instance is constructed.
     */
    final int NUM_DAY_IN_FUTURE = WebCMSDataManager.getInstance().getConfig().numDayInFutureTV;
    final int NUM_DAY_IN_PAST = WebCMSDataManager.getInstance().getConfig().numDayInPastTV;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mV = inflater.inflate(R.layout.fragment_calendar_mobile, null);
        mSelectedDate = new Date(getArguments().getLong(SELECTED_DATE_PARAM, System.currentTimeMillis()));

        // The views must be bound before initToolbar and initCalendar use them.
        bindXml(mV);
        initToolbar();
        initCalendar();

        return mV;
    }

    private void bindXml(View mView) {
        calendarView = (CalendarPickerView) mView.findViewById(R.id.calendarView);
        mToolbar = (Toolbar) mView.findViewById(R.id.default_toolbar);
        mTitleTv = (TextViewCustom) mView.findViewById(R.id.default_screen_title);
    }

    private void initToolbar() {
        mToolbar.setNavigationIcon(R.drawable.ab_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parentActivity.onBackPressed();
            }
        });

        mTitleTv.setText(MessageUtil.getMessage("tvguide.calendar.header"));
    }

    /**
     * May stay null, in which case a tapped date is not reported and the screen stays open.
     */
    private CalendarFragmentListener mListener;

    public void setListener(CalendarFragmentListener listener) {
        mListener = listener;
    }

    public interface CalendarFragmentListener {

        void onDateSelected(Date d);

    }

    /**
     * Closes the calendar through the activity's back handling, the same path as the toolbar
     * arrow.
     */
    public void btnClose() {
        parentActivity.onBackPressed();
    }

    private void initCalendar() {
        nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date());

        currentCalendar = Calendar.getInstance();
        // The clone keeps currentCalendar independent of nowCalendar, so month navigation never
        // moves the reference month.
        currentCalendar = (Calendar) nowCalendar.clone();
        // Example: with 7 past days on the 3rd, 7 - 3 = 4 days fall in the previous month.
        previousOutOfNumDay = NUM_DAY_IN_PAST - currentCalendar.get(Calendar.DAY_OF_MONTH);
        int currentMonthMaxDays = getMaxDaysInMonth(currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.YEAR));
        // Example: with 7 future days on the 28th of a 30-day month, 7 + 28 - 30 = 5, so the
        // window reaches the 5th of the next month.
        nextOutOfNumDay = NUM_DAY_IN_FUTURE + currentCalendar.get(Calendar.DAY_OF_MONTH) - currentMonthMaxDays;

        calendarView.setBackgroundColor(ContextCompat.getColor(parentActivity, R.color.calendar_inactive_month_bg));
        // The first view is always the current month.
        showCurrentCalendar();

        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                if (mListener != null) {
                    mListener.onDateSelected(date);
                    btnClose();
                }
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });

        // Each arrow shifts currentCalendar by one month before redrawing. The shift is kept even
        // when the new month is out of range, so stepping back returns to the window.
        calendarView.setNavigationListener(new MonthView.PreviousListener() {
            @Override
            public void handleClick() {
                currentCalendar.add(Calendar.MONTH, -1);
                navigationCalendar();
            }
        }, new MonthView.NextListener() {
            @Override
            public void handleClick() {
                currentCalendar.add(Calendar.MONTH, 1);
                navigationCalendar();
            }
        });
    }

    private void navigationCalendar() {
        switch (getCurrentCalendarStatus()) {
            case NOW:
                showCurrentCalendar();
                break;
            case NEXT:
                showNextCalendar();
                break;
            case PREVIOUS:
                showPreviousCalendar();
                break;
            case OUT_OF_RANGE:
                showOutOfRangeCalendar();
                break;
            default:
                showOutOfRangeCalendar();
                break;
        }
    }

    /**
     * Clips the current month to the part of the window inside it. The picker's end bound is
     * exclusive, hence the + 1. In the 28th example nextOutOfNumDay is 5, so the end moves 7 + 1 -
     * 5 = 3 days to the 1st of the next month, which leaves the 30th as the last pickable day.
     */
    private void showCurrentCalendar() {
        Calendar futureDay = Calendar.getInstance();
        futureDay.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH));
        if (nextOutOfNumDay > 0) {
            futureDay.add(Calendar.DAY_OF_MONTH, NUM_DAY_IN_FUTURE + 1 - nextOutOfNumDay);
        } else {
            futureDay.add(Calendar.DAY_OF_MONTH, NUM_DAY_IN_FUTURE + 1);
        }

        Calendar pastDay = Calendar.getInstance();
        pastDay.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH));
        // The start goes back NUM_DAY_IN_PAST days only if that stays in this month. For example,
        // on the 10th with 7 past days it is the 3rd, while on the 5th it is clamped to the 1st.
        if (currentCalendar.get(Calendar.DAY_OF_MONTH) - 1 > NUM_DAY_IN_PAST) {
            pastDay.add(Calendar.DAY_OF_MONTH, -NUM_DAY_IN_PAST);
        } else {
            pastDay.add(Calendar.DAY_OF_MONTH, -(currentCalendar.get(Calendar.DAY_OF_MONTH) - 1));
        }

        // Only this view highlights mSelectedDate.
        calendarView.init(pastDay.getTime(), futureDay.getTime(), DateUtil.getLocale())
                    .inMode(CalendarPickerView.SelectionMode.SINGLE)
                    .withSelectedDate(mSelectedDate);
    }

    /**
     * currentCalendar already points at the previous month here. The end bound is day maxDays + 1,
     * which the lenient Calendar rolls to the 1st of the following month, so the last day stays
     * pickable. The start is maxDays - previousOutOfNumDay, e.g. 30 - 4 = 26 in the
     * 3rd-of-the-month example. A spill of exactly 0 still offers that month's last day.
     */
    private void showPreviousCalendar() {
        if (previousOutOfNumDay >= 0) {
            Calendar oldCurrentCalendar = (Calendar) currentCalendar.clone();

            Calendar previousCalendarDate = (Calendar) currentCalendar.clone();
            int previousMonthMaxDays = getMaxDaysInMonth(currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.YEAR));
            previousCalendarDate.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), previousMonthMaxDays + 1);

            Calendar oldMaxCalendarDate = (Calendar) oldCurrentCalendar.clone();
            oldMaxCalendarDate.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), previousMonthMaxDays - previousOutOfNumDay);

            calendarView.init(oldMaxCalendarDate.getTime(), previousCalendarDate.getTime(), DateUtil.getLocale())
                        .inMode(CalendarPickerView.SelectionMode.SINGLE);
        } else {
            showOutOfRangeCalendar();
        }
    }

    /**
     * Starts at the 1st of the next month and bounds the range at day nextOutOfNumDay, the 5th in
     * the 28th-of-the-month example. Without a spill this month is treated as out of range.
     */
    private void showNextCalendar() {
        if (nextOutOfNumDay > 0) {
            Calendar nextCalendarDate = (Calendar) currentCalendar.clone();
            nextCalendarDate.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), nextOutOfNumDay);

            Calendar oldCurrentCalendarDate = (Calendar) currentCalendar.clone();
            oldCurrentCalendarDate.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), 1);

            calendarView.init(oldCurrentCalendarDate.getTime(), nextCalendarDate.getTime(), DateUtil.getLocale())
                        .inMode(CalendarPickerView.SelectionMode.SINGLE);
        } else {
            showOutOfRangeCalendar();
        }
    }

    /**
     * Passes the navigated date as both bounds, leaving no span between them to pick from.
     */
    private void showOutOfRangeCalendar() {
        Date date = currentCalendar.getTime();
        calendarView.init(date, date, DateUtil.getLocale())
                    .inMode(CalendarPickerView.SelectionMode.SINGLE);
    }

    /**
     * month is zero-based, as returned by Calendar.MONTH. The day is set to 1 before the month so
     * that a current day such as the 31st cannot overflow into a later month. For month 11 the
     * lenient Calendar turns month 12 into January of year + 1, and day 0 then lands on the last
     * day of December.
     */
    public int getMaxDaysInMonth(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, (month + 1));
        calendar.set(Calendar.YEAR, year);
        // Day 0 of the following month rolls back to the last day of the requested month
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    private CalendarStatus getCurrentCalendarStatus() {
        // Month distance that also works across a year boundary
        int monthDiff = (currentCalendar.get(Calendar.YEAR) - nowCalendar.get(Calendar.YEAR)) * 12
                + currentCalendar.get(Calendar.MONTH) - nowCalendar.get(Calendar.MONTH);
        // Example: now in January and currentCalendar in December of the previous year gives -12 +
        // 11 - 0 = -1, which is PREVIOUS.
        if (monthDiff == 0) {
            return CalendarStatus.NOW;
        } else if (monthDiff == -1) {
            return CalendarStatus.PREVIOUS;
        } else if (monthDiff == 1) {
            return CalendarStatus.NEXT;
        }

        return CalendarStatus.OUT_OF_RANGE;
    }

    /**
     * Writes the day number at half size, followed by a second line with the fixed text title.
     */
    public class SampleDecorator implements CalendarCellDecorator {
        @Override
        public void decorate(CalendarCellView cellView, Date date) {

            String text = Integer.toString(date.getDate());

            SpannableString ss1 = new SpannableString(text + "\n" + "title");
            ss1.setSpan(new RelativeSizeSpan(0.5f), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            cellView.setText(ss1);
        }
    }
}
