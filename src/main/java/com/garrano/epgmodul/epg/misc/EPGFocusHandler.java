package com.garrano.epgmodul.epg.misc;

import android.graphics.Rect;
import android.view.KeyEvent;

import com.garrano.epgmodul.epg.domain.EPGFocus;
import com.garrano.epgmodul.epg.domain.IEPGEvent;

import java.util.LinkedList;
import java.util.List;

/**
 * Implemented as singleton object.
 * <p/>
 * Keeps track of all elements which can be focused on and takes care to the movement
 * between them.
 */
public class EPGFocusHandler {
	/*
	 * 	------------------------------------------------------------------------------------------------------------------------------------------
	 * 	---------------------------------------------------------VAR---------------------------------------------------------------------------
	 * 	------------------------------------------------------------------------------------------------------------------------------------------
	 */

    private EPGFocus mCurrentFocus = null;
    /**
     * Set by clearFocus and by each successful move. selectFirstFocusableElement restores it
     * before anything else.
     */
    private EPGFocus mPreviousFocus = null;
    /**
     * Holds every event of every channel in insertion order. Adding the same events twice creates
     * duplicate entries.
     */
    private List<EPGFocus> mFocusableElements = new LinkedList<EPGFocus>();	//keep track of all focusable events
    private int channelsCount = 0;

    /*
	 * 	------------------------------------------------------------------------------------------------------------------------------------------
	 * 	-----------------------------------------------------CONSTRUCTORS----------------------------------------------------------------------
	 * 	------------------------------------------------------------------------------------------------------------------------------------------
	 */
    //make singleton
    private static class EPGFocusHandlerHolder {
        /**
         * Created when getInstance first loads the holder class.
         */
        public static EPGFocusHandler INSTANCE = new EPGFocusHandler();
    }

    public static EPGFocusHandler getInstance() {
        return EPGFocusHandlerHolder.INSTANCE;
    }

    /*
	 * 	------------------------------------------------------------------------------------------------------------------------------------------
	 * 	-------------------------------------------------------FOO CALLS-----------------------------------------------------------------------
	 * 	------------------------------------------------------------------------------------------------------------------------------------------
	 */

    /**
     * Reset the whole instance of this class
     */
    public void reset() {
        // Replaces the list rather than clearing it. channelsCount is left unchanged.
        this.mPreviousFocus = null;
        this.mCurrentFocus = null;
        this.mFocusableElements = new LinkedList<EPGFocus>();
    }

    /**
     * Clears the current EPGFocus and remembers it as the previous one.
     */
    public void clearFocus() {
        // After this call, selectFirstFocusableElement returns focus to the element that was
        // current.
        this.mPreviousFocus = this.mCurrentFocus;
        this.mCurrentFocus = null;
    }

    /**
     * Clears the list of focusable elements.
     */
    public void clearFocusableElements() {
        this.mFocusableElements.clear();
    }

    /**
     * Adds new events to the focusable elements list.
     *
     * @param channelPosition Parent's channel position.
     * @param events          Children list.
     */
    public void addFocusableElements(final int channelPosition, final List<IEPGEvent> events) {
        for (IEPGEvent event : events) {
            // Each entry starts with an empty Rect.
            mFocusableElements.add(new EPGFocus(new Rect(), channelPosition, event));
        }
    }

    /**
     * Setting the total channel count.
     * This method is used to determine the border.
     *
     * @param channelsCount Total amount of channels.
     */
    public void setChannelsCount(final int channelsCount) {
        // Read only by DPAD_DOWN navigation, as the upper bound of channel positions.
        this.channelsCount = channelsCount;
    }

    /**
     * Select the first focusable element.
     * <p/>
     * If a previous focus exists, it is restored. Otherwise, when no element is currently
     * focused, an event of the first channel which is currently airing is selected; if there
     * is none, the first focusable element is selected when it belongs to the first channel.
     */
    public void selectFirstFocusableElement() {
        // A stored previous focus wins even when a current focus already exists.
        if (mPreviousFocus != null) {
            mCurrentFocus = mPreviousFocus;
        } else if (mCurrentFocus == null) {
            // Retrieve an item of the first channel which is currently airing
            for (EPGFocus epgFocus : mFocusableElements) {
                // The loop does not stop at a match. If several first-channel events report
                // isCurrent, the last one in list order is chosen.
                if (epgFocus.channelPosition == 0 && epgFocus.event.isCurrent()) {
                    mCurrentFocus = epgFocus;
                }
            }

            // No focused element could be set -> take the first focusable element.
            if (mCurrentFocus == null) {
                for (int i = 0; i < mFocusableElements.size(); i++) {
                    final EPGFocus epgFocus = mFocusableElements.get(i);
                    // Only index 0 can match. The list head is chosen only if it belongs to
                    // channel 0; otherwise the focus stays null.
                    if (epgFocus.channelPosition == 0 && i == 0) {
                        mCurrentFocus = epgFocus;
                    }
                }
            }
        }
    }

    /**
     * Query method providing the currently selected event.
     *
     * @return Actual selected event or <code>null</code>.
     */
    public EPGFocus getCurrentFocus() {
        return this.mCurrentFocus;
    }

    /**
     * Select the next focusable element in the given direction for the current event.
     * For a specific event and direction the best matching next event is determined
     * by calculating its time diff.
     *
     * @param direction D-pad key code
     * @return Focused element in the given direction or <code>null</code>.
     */
    public EPGFocus selectNextFocusInDirectionByTime(int direction) {
        // Starting at Long.MAX_VALUE lets the first candidate always win.
        long minOffset = Long.MAX_VALUE;
        EPGFocus tempFocus = null;
        // A current focus must exist. Both the loop and the fallback at the end read its fields.
        EPGFocus currentFocus = getCurrentFocus();

        for (EPGFocus epgFocus : mFocusableElements) {
            switch (direction) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // From channel 0 an UP press finds nothing, and the fallback below returns
                    // null.
                    if (currentFocus.channelPosition <= 0) {
                        continue;
                    }
                    // Changing channels: find element closest in time, but limited to pos-1
                    if (epgFocus.channelPosition == Math.max(currentFocus.channelPosition - 1, 0)) {
                        // Closest start time wins. With a current start of 1000 and candidates at
                        // 900 and 1150, the offsets are 100 and 150, so 900 is picked. On a tie
                        // the earlier entry in the list is kept, because the comparison is strict.
                        long offset = Math.abs(currentFocus.event.getStart() - epgFocus.event.getStart());
                        if (offset < minOffset) {
                            tempFocus = epgFocus;
                            minOffset = offset;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Positions run from 0 to channelsCount - 1. From the last channel the target
                    // position is channelsCount, which matches no element, so nothing is found.
                    if (currentFocus.channelPosition >= channelsCount) {
                        continue;
                    }

                    // Changing channels: find element closest in time, but limited to pos+1
                    if (epgFocus.channelPosition == Math.min(currentFocus.channelPosition + 1, channelsCount)) {
                        long offset = Math.abs(currentFocus.event.getStart() - epgFocus.event.getStart());
                        if (offset < minOffset) {
                            tempFocus = epgFocus;
                            minOffset = offset;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Same channel and a strictly earlier start. The smallest gap wins, which is
                    // the event directly before the current one.
                    if (epgFocus.channelPosition == currentFocus.channelPosition && epgFocus.event.getStart() < currentFocus.event.getStart()) {
                        long offset = currentFocus.event.getStart() - epgFocus.event.getStart();
                        if (offset >= 0 && offset < minOffset) {
                            tempFocus = epgFocus;
                            minOffset = offset;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Same channel and a strictly later start. The smallest gap wins, which is the
                    // event directly after the current one.
                    if (epgFocus.channelPosition == currentFocus.channelPosition && epgFocus.event.getStart() > currentFocus.event.getStart()) {
                        long offset = epgFocus.event.getStart() - currentFocus.event.getStart();
                        if (offset >= 0 && offset < minOffset) {
                            tempFocus = epgFocus;
                            minOffset = offset;
                        }
                    }
                    break;
            }
        }

        // Do we have a new focus item?
        if (tempFocus != null) {
            // The element being left becomes the previous focus. A later
            // selectFirstFocusableElement would go back to it, not to the new focus.
            this.mPreviousFocus = this.mCurrentFocus;
            this.mCurrentFocus = tempFocus;

            // Yes -> take it
            return this.mCurrentFocus;
        } else {
            // Is this an upward move from the first channel?
            if (direction == KeyEvent.KEYCODE_DPAD_UP && mCurrentFocus.channelPosition <= 0) {
                return null;
            } else {
                // No, stay at the current item
                return this.mCurrentFocus;
            }
        }
    }
}
