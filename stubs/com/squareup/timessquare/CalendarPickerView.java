// Replaces com.squareup.timessquare.CalendarPickerView of times-square 1.6.5 (the served AAR) with
// the forked library's, small: it shows every month from minDate to maxDate (exclusive; one month
// when they are equal), lets the user select one day in that range, and hands the navigation
// listeners (setNavigationListener) to the previous and next controls of its months.
package com.squareup.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * This stub builds every month at once as a child of a vertical LinearLayout, unlike times-square,
 * whose picker is a ListView that recycles month views.
 */
public class CalendarPickerView extends LinearLayout {

    private Locale locale = Locale.getDefault();
    private Date minDate;
    private Date maxDate;
    private Date selectedDate;
    private OnDateSelectedListener dateListener;
    private MonthView.PreviousListener previousListener;
    private MonthView.NextListener nextListener;

    private final MonthView.Listener cellClickListener = new MonthView.Listener() {
        @Override
        public void handleClick(MonthCellDescriptor cell) {
            // A tap on a day that can't be selected is dropped without a callback here;
            // times-square reports it to its invalid-date listener.
            if (!cell.isSelectable()) {
                return;
            }
            selectedDate = cell.getDate();
            showMonths();
            if (dateListener != null) {
                dateListener.onDateSelected(cell.getDate());
            }
        }
    };

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public FluentInitializer init(Date minDate, Date maxDate, Locale locale) {
        // A null locale is not checked in this stub, unlike times-square, which throws
        // IllegalArgumentException for it.
        if (minDate == null || maxDate == null || maxDate.before(minDate)) {
            throw new IllegalArgumentException("minDate must not be after maxDate: " + minDate + ", " + maxDate);
        }
        this.locale = locale;
        this.minDate = midnight(minDate);
        this.maxDate = midnight(maxDate);
        selectedDate = null;
        showMonths();
        return new FluentInitializer();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setNavigationListener(MonthView.PreviousListener previousListener, MonthView.NextListener nextListener) {
        this.previousListener = previousListener;
        this.nextListener = nextListener;
        showMonths();
    }

    private boolean isSelectable(Date day) {
        return !day.before(minDate) && day.before(maxDate);
    }

    private void showMonths() {
        removeAllViews();
        if (minDate == null) {
            return;
        }
        Calendar month = calendarAt(minDate);
        month.set(Calendar.DAY_OF_MONTH, 1);
        Calendar lastMonth = calendarAt(maxDate.after(minDate) ? midnight(new Date(maxDate.getTime() - 1)) : minDate);
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        DateFormat monthNameFormat = new SimpleDateFormat(getResources().getString(R.string.month_name_format), locale);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        while (!month.after(lastMonth)) {
            MonthView monthView = MonthView.create(this, inflater, cellClickListener, locale);
            monthView.setNavigationListener(previousListener, nextListener);
            monthView.init(new MonthDescriptor(month.get(Calendar.MONTH), month.get(Calendar.YEAR), month.getTime(),
                    monthNameFormat.format(month.getTime())), weeksOf(month));
            addView(monthView);
            month.add(Calendar.MONTH, 1);
        }
    }

    /**
     * The weeks that hold a day of the month, from the locale's first day of the week.
     */
    private List<List<MonthCellDescriptor>> weeksOf(Calendar month) {
        Calendar day = (Calendar) month.clone();
        day.add(Calendar.DATE, -((day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7));
        Calendar nextMonth = (Calendar) month.clone();
        nextMonth.add(Calendar.MONTH, 1);
        Date today = midnight(new Date());
        List<List<MonthCellDescriptor>> weeks = new ArrayList<>();
        while (day.before(nextMonth)) {
            List<MonthCellDescriptor> week = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                Date date = day.getTime();
                boolean isCurrentMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
                week.add(new MonthCellDescriptor(date, isCurrentMonth, isCurrentMonth && isSelectable(date),
                        date.equals(selectedDate), date.equals(today), false, day.get(Calendar.DAY_OF_MONTH),
                        MonthCellDescriptor.RangeState.NONE));
                day.add(Calendar.DATE, 1);
            }
            weeks.add(week);
        }
        return weeks;
    }

    private Calendar calendarAt(Date date) {
        Calendar calendar = Calendar.getInstance(locale);
        calendar.setTime(date);
        return calendar;
    }

    private Date midnight(Date date) {
        Calendar calendar = calendarAt(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Single selection is the only mode.
     */
    public enum SelectionMode {
        SINGLE
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    public class FluentInitializer {

        /**
         * The mode is ignored in this stub, so selection is always single; times-square also
         * offers MULTIPLE and RANGE.
         */
        public FluentInitializer inMode(SelectionMode mode) {
            return this;
        }

        /**
         * A date outside the range selects nothing.
         */
        public FluentInitializer withSelectedDate(Date date) {
            // A date outside the range is silently skipped in this stub, where times-square throws
            // IllegalArgumentException.
            Date day = midnight(date);
            if (isSelectable(day)) {
                selectedDate = day;
                showMonths();
            }
            return this;
        }
    }
}
