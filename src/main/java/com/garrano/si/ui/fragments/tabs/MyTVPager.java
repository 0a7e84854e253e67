/*
 * A ViewPager whose swiping can be switched off. The paging flag is set either directly through
 * setPaging or by an EnablePagingEvent from the app event bus, to which the pager is subscribed
 * only while attached to a window. With paging off, both touch methods return false, so the pager
 * neither intercepts nor handles gestures.
 */
package com.garrano.si.ui.fragments.tabs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.garrano.si.events.EnablePagingEvent;
import com.garrano.si.events.EventManager;

import org.greenrobot.eventbus.Subscribe;

public class MyTVPager extends ViewPager {

    private boolean paging = true;

    public MyTVPager(Context context) {
        super(context);
    }

    public MyTVPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while paging is off leaves touches to the child views.
        return paging && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While paging is off the pager does not handle touches itself, so it cannot swipe.
        return paging && super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Subscribes so that onPaginEventReceived can toggle paging; the subscription is paired
        // with the unsubscribe on detach.
        EventManager.getInstance().subscribeToEventBus(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribes before the superclass detach, so a detached pager receives no further
        // events.
        EventManager.getInstance().unsubscribeFromEventBus(this);

        super.onDetachedFromWindow();
    }

    public boolean isPaging() {
        return paging;
    }

    public void setPaging(boolean paging) {
        this.paging = paging;
    }

    @Subscribe
    public void onPaginEventReceived(EnablePagingEvent event) {
        // The latest event wins and overwrites any value set through setPaging.
        paging = event.isEnable;
    }
}
