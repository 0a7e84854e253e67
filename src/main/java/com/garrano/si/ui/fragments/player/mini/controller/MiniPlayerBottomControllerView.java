/*
 * A bottom bar for the mini player that holds back-to-app and close buttons, shown and hidden with
 * 300 ms alpha fades. Its visibility doubles as state: showControllers acts only when the bar is
 * not VISIBLE and hideControllers only when it is VISIBLE. Each fade's listener sets the final
 * visibility when the fade ends.
 */
package com.garrano.si.ui.fragments.player.mini.controller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mytv.telenor.R;

public class MiniPlayerBottomControllerView extends FrameLayout
{
    @BindView(R.id.bottom_controller_back_to_app) ImageView backToAppButton;
    @BindView(R.id.bottom_controller_close) ImageView closeButton;

    public MiniPlayerBottomControllerView(@NonNull Context context)
    {
        this(context, null);
    }

    public MiniPlayerBottomControllerView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public MiniPlayerBottomControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        // Inflates into this view so ButterKnife.bind finds both buttons by id.
        LayoutInflater.from(getContext()).inflate(R.layout.view_mini_player_bottom_controller, this, true);
        ButterKnife.bind(this, this);
    }

    public void setOnBackToAppClickListener(View.OnClickListener listener)
    {
        // The caller's listener is wrapped and null-checked, so passing null leaves the button
        // clickable but doing nothing.
        backToAppButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(null != listener)
                    listener.onClick(v);
            }
        });
    }

    public void setOnCloseClickListener(View.OnClickListener listener)
    {
        closeButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(null != listener)
                    listener.onClick(v);
            }
        });
    }

    public void showControllers()
    {
        // Already visible means nothing to show; this also returns early during a fade-out, which
        // stays VISIBLE until it ends.
        if(getVisibility() == View.VISIBLE)
            return;

        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(300);
        // Keeps the final alpha applied after the animation finishes.
        anim.setFillAfter(true);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                // The view reports INVISIBLE for the 300 ms fade-in and VISIBLE only at its end,
                // so a hideControllers call during the fade returns early.
                setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });

        startAnimation(anim);
    }

    public void hideControllers()
    {
        // Nothing to hide when the bar is INVISIBLE or GONE.
        if(getVisibility() != View.VISIBLE)
            return;

        AlphaAnimation anim = new AlphaAnimation(1, 0);
        anim.setDuration(300);
        anim.setFillAfter(true);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // GONE at the end lets the bar give up its layout space, and lets the next
                // showControllers call pass its visibility check.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });

        startAnimation(anim);
    }
}
