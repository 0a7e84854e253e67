// Replaces com.squareup.timessquare.CalendarCellView of times-square 1.6.5 (the served AAR) with
// the forked library's: a day cell whose text can be set directly (setText), e.g. a styled
// SpannableString. Its drawable states (selectable, current month, today) drive the AAR's
// calendar_bg_selector and calendar_text_selector.
package com.squareup.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CalendarCellView extends FrameLayout {

    private static final int[] STATE_SELECTABLE = {R.attr.tsquare_state_selectable};
    private static final int[] STATE_CURRENT_MONTH = {R.attr.tsquare_state_current_month};
    private static final int[] STATE_TODAY = {R.attr.tsquare_state_today};

    private boolean isSelectable;
    private boolean isCurrentMonth;
    private boolean isToday;
    private TextView dayOfMonthTextView;

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectable(boolean isSelectable) {
        this.isSelectable = isSelectable;
        refreshDrawableState();
    }

    public void setCurrentMonth(boolean isCurrentMonth) {
        this.isCurrentMonth = isCurrentMonth;
        refreshDrawableState();
    }

    public void setToday(boolean isToday) {
        this.isToday = isToday;
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Only the selectable, current-month and today states are merged here; times-square's own
        // cell also adds highlighted and range states.
        int[] state = super.onCreateDrawableState(extraSpace + 3);
        if (isSelectable) {
            mergeDrawableStates(state, STATE_SELECTABLE);
        }
        if (isCurrentMonth) {
            mergeDrawableStates(state, STATE_CURRENT_MONTH);
        }
        if (isToday) {
            mergeDrawableStates(state, STATE_TODAY);
        }
        return state;
    }

    public void setDayOfMonthTextView(TextView dayOfMonthTextView) {
        this.dayOfMonthTextView = dayOfMonthTextView;
    }

    /**
     * Gives null when no text view was set, and setText then fails; times-square's getter throws
     * IllegalStateException instead.
     */
    public TextView getDayOfMonthTextView() {
        return dayOfMonthTextView;
    }

    public void setText(CharSequence text) {
        dayOfMonthTextView.setText(text);
    }
}
