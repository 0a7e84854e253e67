package com.garrano.si.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * View animations that run an action once they have finished.
 */
public class AnimationSet {
    private static final float CARD_SCALE = 0.95f;
    private static final long CARD_SCALE_DURATION = 100;

    /**
     * Action run after an animation has ended.
     */
    public interface IDoAfterAnimation {
        void call();
    }

    /**
     * Shrinks the card a little around its centre and back again, then runs the action.
     */
    public static void cardScaleAnimation(View view, final IDoAfterAnimation after) {
        ScaleAnimation animation = new ScaleAnimation(1f, CARD_SCALE, 1f, CARD_SCALE,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(CARD_SCALE_DURATION);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                after.call();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
