/*
 * Plays an animation resource on a view and links its visibility to the animation's edges. A view
 * being shown becomes visible when the animation starts. A view being hidden becomes invisible
 * only when the animation ends, so the hide animation stays visible until it finishes.
 */
package com.garrano.si.ui.fragments.player.base.handler;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.garrano.si.ui.fragments.player.base.parent.view.IParentPlayerInterface;

public class AnimationHandler {

    public static void animateView(Context context, final View view, int animationId, final IParentPlayerInterface.Visibility visibility) {
        Animation animation = AnimationUtils.loadAnimation(context, animationId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Any other Visibility value leaves the view's visibility unchanged at both ends
                // of the animation.
                if (visibility == IParentPlayerInterface.Visibility.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                    view.requestLayout();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (visibility == IParentPlayerInterface.Visibility.INVISIBLE) {
                    view.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Do nothing
            }
        });
        view.startAnimation(animation);
    }
}
