/*
 * Builds slide and fade animations that show or hide a view, through one reusable object whose
 * setters return itself so calls can be chained. Options set with withDelay, withDuration,
 * atStartCall and atEndCall are read when a show or hide method runs. The two callbacks are read
 * again when an animation starts and ends, so replacing them later also affects animations already
 * running. Show methods ignore a null or already visible view and make it VISIBLE as the animation
 * starts; hide methods ignore a null or not visible view and set INVISIBLE or GONE when it ends.
 */
package com.garrano.si.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.mytv.telenor.R;
import com.garrano.si.OTTApplication;

/**
 * Animating to open or close view
 *
 *
 */
public class AnimationUtil {
    /**
     * Fade length in milliseconds, used only by showWithFadeAnimation and hideWithFadeAnimation;
     * the slide methods use fixed or resource-defined durations.
     */
    private long mDuration = 500;
    /**
     * Start offset in milliseconds for the fade methods only; with the default 0 the fade begins
     * as soon as startAnimation is called.
     */
    private long mDelay = 0;

    /**
     * Optional hooks shared by every animation this object starts; each is null-checked before
     * being called, so leaving one unset is allowed.
     */
    private Callback mStartCallback;
    private Callback mEndCallback;

    /**
     * Slides the view in from one view width to the left of its layout position to that position
     * over 500 ms.
     */
    public AnimationUtil openFromLeft(final View view) {
        // An already visible view is left untouched, so repeated calls do not restart the slide
        // and no callbacks fire.
        if (view == null || (view.getVisibility() == View.VISIBLE))
            return this;
        // RELATIVE_TO_SELF -1.0 on X means one full view width to the left; for a 300 px wide view
        // the slide starts at x = -300 and ends at 0, with Y unchanged.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        // Fixed duration; withDuration and withDelay have no effect on this slide.
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view is made visible as the slide begins, so the start callback runs with
                // the view already visible.
                view.setVisibility(View.VISIBLE);
                if (mStartCallback != null) mStartCallback.call();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mEndCallback != null) mEndCallback.call();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(animation);
        return this;
    }


    /**
     * Slides a visible view out to the left by its full width over a fixed 500 ms; a null or not
     * visible view is ignored.
     */
    public AnimationUtil closeToLeft(final View view) {
        if (view == null || (view.getVisibility() != View.VISIBLE))
            return this;

        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mStartCallback != null) mStartCallback.call();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE keeps the view's layout space, unlike the other hide methods which set
                // GONE, so neighbouring views do not shift after this close.
                view.setVisibility(View.INVISIBLE);
                if (mEndCallback != null) mEndCallback.call();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
        return this;
    }

    /**
     * Mirror of openFromLeft: X goes from 1.0 to 0.0 of the view's own width, so it enters from
     * the right over a fixed 500 ms.
     */
    public AnimationUtil openFromRight(final View view) {
        if (view == null || (view.getVisibility() == View.VISIBLE))
            return this;
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
                if (mStartCallback != null) mStartCallback.call();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mEndCallback != null) mEndCallback.call();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
        return this;
    }

    /**
     * Slides a visible view out to the right by its full width over 500 ms, then removes it from
     * layout.
     */
    public AnimationUtil closeToRight(final View view) {
        if (view == null || (view.getVisibility() != View.VISIBLE))
            return this;


        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mStartCallback != null) mStartCallback.call();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set only after the slide ends, so the view keeps its place in layout for
                // the whole animation.
                view.setVisibility(View.GONE);
                if (mEndCallback != null) mEndCallback.call();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
        return this;
    }

    /**
     * Shows a hidden view with the slide_up_enter animation resource; its timing comes from that
     * resource, not from mDuration or mDelay.
     */
    public AnimationUtil openFromBottom(final View view) {
        if (view == null || (view.getVisibility() == View.VISIBLE))
            return this;
        // Loaded with the application context held in OTTApplication.sContext rather than the
        // view's own context.
        Animation animation = AnimationUtils.loadAnimation(OTTApplication.sContext, R.anim.slide_up_enter);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
                if (mStartCallback != null) mStartCallback.call();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mEndCallback != null) mEndCallback.call();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
        return this;
    }

    /**
     * Shows a hidden view with the slide_down animation resource, then forces its duration to 300
     * ms.
     */
    public AnimationUtil openFromTop(final View view) {
        if (view == null || (view.getVisibility() == View.VISIBLE))
            return this;
        Animation animation = AnimationUtils.loadAnimation(OTTApplication.sContext, R.anim.slide_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
                if (mStartCallback != null) mStartCallback.call();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mEndCallback != null) mEndCallback.call();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Set after loading, this overrides whatever duration the resource defines; it comes
        // before startAnimation so it takes effect.
        animation.setDuration(300);
        view.startAnimation(animation);
        return this;
    }

    /**
     * Hides a visible view with the slide_down_exit resource and sets it GONE once that animation
     * ends.
     */
    public AnimationUtil closeToBottom(final View view) {
        if (view == null || (view.getVisibility() != View.VISIBLE))
            return this;


        Animation animation = AnimationUtils.loadAnimation(OTTApplication.sContext, R.anim.slide_down_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mStartCallback != null) mStartCallback.call();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                if (mEndCallback != null) mEndCallback.call();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
        return this;
    }

    /**
     * Hides a visible view with the slide_up resource; as in closeToBottom, GONE is set only at
     * the end.
     */
    public AnimationUtil closeToTop(final View view) {
        if (view == null || (view.getVisibility() != View.VISIBLE))
            return this;


        Animation animation = AnimationUtils.loadAnimation(OTTApplication.sContext, R.anim.slide_up);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mStartCallback != null) mStartCallback.call();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                if (mEndCallback != null) mEndCallback.call();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
        return this;
    }

    /**
     * Fades a hidden view in from alpha 0 to 1 using mDuration and mDelay; after withDelay(200)
     * and withDuration(400) the fade starts 200 ms after the call and finishes at 600 ms.
     */
    public AnimationUtil showWithFadeAnimation(final View view) {
        if (view == null || (view.getVisibility() == View.VISIBLE))
            return this;

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(mDuration);
        animation.setStartOffset(mDelay);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Make sure view fully visible
                view.setVisibility(View.VISIBLE);
                if (mStartCallback != null) mStartCallback.call();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mEndCallback != null) mEndCallback.call();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
        return this;
    }

    /**
     * Fades a visible view out from alpha 1 to 0 with the configured duration and delay, then sets
     * it GONE so it no longer takes layout space.
     */
    public AnimationUtil hideWithFadeAnimation(final View view) {
        if (view == null || (view.getVisibility() != View.VISIBLE))
            return this;


        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(mDuration);
        animation.setStartOffset(mDelay);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mStartCallback != null) mStartCallback.call();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Make sure view fully hided
                view.setVisibility(View.GONE);
                if (mEndCallback != null) mEndCallback.call();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
        return this;
    }

    /**
     * Stores the start offset for later fade calls; the parameter shadows the field, hence
     * this.mDelay.
     */
    public AnimationUtil withDelay(final long mDelay) {
        this.mDelay = mDelay;
        return this;
    }

    /**
     * Sets the fade length for later fade calls only; slides ignore it.
     */
    public AnimationUtil withDuration(final long duration) {
        mDuration = duration;
        return this;
    }

    /**
     * Replaces the end callback for later animations and for any already running, since the
     * listeners read the field when they fire; null clears it.
     */
    public AnimationUtil atEndCall(final Callback endCallback) {
        mEndCallback = endCallback;
        return this;
    }

    /**
     * Replaces the start callback in the same way; an animation already past its start is not
     * affected.
     */
    public AnimationUtil atStartCall(final Callback startCallback) {
        mStartCallback = startCallback;
        return this;
    }

    /**
     * Parameterless hook invoked by the animation listeners at start or end.
     */
    public interface Callback {
        void call();
    }
}
