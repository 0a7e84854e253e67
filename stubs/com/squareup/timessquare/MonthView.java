// Replaces com.squareup.timessquare.MonthView of times-square 1.6.5 (the served AAR) with the
// forked library's: one month of the AAR's month layout, whose title row has previous and next
// controls that call the navigation listeners (PreviousListener, NextListener).
package com.squareup.timessquare;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MonthView extends LinearLayout {

    private TextView title;
    private CalendarGridView grid;
    private TextView previousButton;
    private TextView nextButton;

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the month with the AAR's default colours; a tap on a day goes to listener.
     */
    static MonthView create(ViewGroup parent, LayoutInflater inflater, Listener listener, Locale locale) {
        // This stub fixes the day background, text and header colours to the library defaults;
        // times-square's create takes them as arguments from the picker's attributes.
        MonthView view = (MonthView) inflater.inflate(R.layout.month, parent, false);
        view.grid.setDayViewAdapter(new DefaultDayViewAdapter());
        view.grid.setDayBackground(R.drawable.calendar_bg_selector);
        view.grid.setDayTextColor(R.color.calendar_text_selector);
        int textColor = ContextCompat.getColor(view.getContext(), R.color.calendar_text_active);
        view.grid.setHeaderTextColor(textColor);
        view.title.setTextColor(textColor);
        view.previousButton.setTextColor(textColor);
        view.nextButton.setTextColor(textColor);

        CalendarRowView headerRow = (CalendarRowView) view.grid.getChildAt(0);
        Calendar day = Calendar.getInstance(locale);
        DateFormat dayNameFormat = new SimpleDateFormat(view.getResources().getString(R.string.day_name_format), locale);
        for (int i = 0; i < 7; i++) {
            // Columns always run from the week's first day, left to right; times-square reverses
            // them for right-to-left locales.
            day.set(Calendar.DAY_OF_WEEK, (day.getFirstDayOfWeek() - 1 + i) % 7 + 1);
            ((TextView) headerRow.getChildAt(i)).setText(dayNameFormat.format(day.getTime()));
        }
        for (int i = 1; i < view.grid.getChildCount(); i++) {
            ((CalendarRowView) view.grid.getChildAt(i)).setListener(listener);
        }
        return view;
    }

    /**
     * Puts the previous and next controls either side of the title.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = (TextView) findViewById(R.id.title);
        grid = (CalendarGridView) findViewById(R.id.calendar_grid);
        previousButton = createNavigationButton("\u2039");
        nextButton = createNavigationButton("\u203A");

        LinearLayout titleRow = new LinearLayout(getContext());
        titleRow.setOrientation(HORIZONTAL);
        int index = indexOfChild(title);
        ViewGroup.LayoutParams titleRowParams = title.getLayoutParams();
        removeView(title);
        titleRow.addView(previousButton);
        titleRow.addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleRow.addView(nextButton);
        addView(titleRow, index, titleRowParams);
    }

    void setNavigationListener(final PreviousListener previousListener, final NextListener nextListener) {
        previousButton.setVisibility(previousListener == null ? INVISIBLE : VISIBLE);
        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                previousListener.handleClick();
            }
        });
        nextButton.setVisibility(nextListener == null ? INVISIBLE : VISIBLE);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nextListener.handleClick();
            }
        });
    }

    /**
     * Shows the month's weeks; cells holds one list of seven days per week.
     */
    void init(MonthDescriptor month, List<List<MonthCellDescriptor>> cells) {
        title.setText(month.getLabel());
        grid.setNumRows(cells.size());
        for (int i = 1; i < grid.getChildCount(); i++) {
            CalendarRowView weekRow = (CalendarRowView) grid.getChildAt(i);
            if (i > cells.size()) {
                weekRow.setVisibility(GONE);
                continue;
            }
            weekRow.setVisibility(VISIBLE);
            List<MonthCellDescriptor> week = cells.get(i - 1);
            for (int c = 0; c < week.size(); c++) {
                MonthCellDescriptor cell = week.get(c);
                CalendarCellView cellView = (CalendarCellView) weekRow.getChildAt(c);
                // This stub sets no highlighted or range state and applies no cell decorators,
                // unlike times-square's init.
                cellView.setText(Integer.toString(cell.getValue()));
                cellView.setEnabled(cell.isCurrentMonth());
                cellView.setSelectable(cell.isSelectable());
                cellView.setSelected(cell.isSelected());
                cellView.setCurrentMonth(cell.isCurrentMonth());
                cellView.setToday(cell.isToday());
                cellView.setTag(cell);
            }
        }
    }

    private TextView createNavigationButton(String arrow) {
        TextView button = new TextView(getContext());
        button.setText(arrow);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        button.setVisibility(INVISIBLE);
        return button;
    }

    public interface Listener {
        void handleClick(MonthCellDescriptor cell);
    }

    public interface PreviousListener {
        void handleClick();
    }

    public interface NextListener {
        void handleClick();
    }
}
