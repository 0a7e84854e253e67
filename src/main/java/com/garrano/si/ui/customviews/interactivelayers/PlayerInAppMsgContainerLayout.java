/*
 * Hosts player in-app message views in an inner vertical container and accepts at most
 * MAX_MESSAGE_VISIBLE_COUNT of them at a time. The presenter is created in init and listens for
 * events only while this layout is attached to a window; it calls show and hide through
 * IPlayerInAppMsgView, and message views call hide themselves when they close. Adding and removing
 * views is posted to the main looper, so the child list changes after show, hide or hideAll
 * return. messageCount and clickability change at once.
 */
package com.garrano.si.ui.customviews.interactivelayers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mytv.telenor.R;

public class PlayerInAppMsgContainerLayout extends FrameLayout implements IPlayerInAppMsgView {

    private static final int MAX_MESSAGE_VISIBLE_COUNT = 1;

    @BindView(R.id.interactive_layer_container)
    FrameLayout interactiveLayersContainer;

    @BindView(R.id.interactive_message_container)
    LinearLayout inAppMessagesContainer;

    /**
     * Number of messages accepted by show and not yet hidden; show compares it against
     * MAX_MESSAGE_VISIBLE_COUNT.
     */
    private int messageCount = 0;

    PlayerInAppMsgPresenter mPresenter;

    public PlayerInAppMsgContainerLayout(@NonNull Context context) {
        this(context, null);
    }

    public PlayerInAppMsgContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerInAppMsgContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
        layoutInflater.inflate(R.layout.view_interactive_container_layout, this, true);
        ButterKnife.bind(this, this);
        mPresenter = new PlayerInAppMsgPresenter(this);

        LayoutTransition layoutTransition = new LayoutTransition();
        // New messages slide down from the configured top shift to their resting place; with a 40
        // px shift, translationY runs from -40 to 0.
        Animator animator = ObjectAnimator.ofFloat(null, "translationY", -getContext().getResources().getDimensionPixelSize(R.dimen.player_in_app_top_shift), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The animator is built with a null target; LayoutTransition supplies each
                // appearing child as the target, and that child is read back here.
                View animatedView = (View) ((ObjectAnimator) animation).getTarget();
                animatedView.setTranslationY(0);
            }
        });

        layoutTransition.setAnimator(LayoutTransition.APPEARING, animator);

        inAppMessagesContainer.setLayoutTransition(layoutTransition);
    }

    @Override
    public boolean show(FrameLayout view) {
        // With a limit of 1, a second show before any hide returns false and the view is not
        // added.
        if (messageCount < MAX_MESSAGE_VISIBLE_COUNT) {
            messageCount++;

            // A clickable layout takes touches while a message is shown; hide and hideAll turn
            // this off again.
            this.setClickable(true);
            this.addToInteractiveLayer(view);
            return true;
        }

        return false;
    }

    @Override
    public void hide(FrameLayout view) {
        if (messageCount <= MAX_MESSAGE_VISIBLE_COUNT) {
            this.setClickable(false);
        }

        // A null view means "hide the last child", which is the oldest because show inserts at
        // index 0. Because adds are posted, a view shown but not yet added is not found here.
        if (view == null) {
            if (inAppMessagesContainer.getChildCount() > 0) {
                view = (FrameLayout) inAppMessagesContainer.getChildAt(inAppMessagesContainer.getChildCount() - 1);
            }
        }

        // messageCount drops only when there is a view to remove, so hiding when nothing is shown
        // leaves the count unchanged.
        if (view != null) {
            messageCount--;
            removeFromInteractiveLayers(view);
        }
    }

    public void hideAll() {
        // Resetting the count at once lets show accept a new message immediately, even though the
        // views are removed on a later main-loop pass.
        messageCount = 0;
        removeAllFromInteractiveLayers();
        this.setClickable(false);
    }

    private void addToInteractiveLayer(final View view) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                inAppMessagesContainer.addView(view, 0);
            }
        });
    }

    private void removeFromInteractiveLayers(final View view) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                inAppMessagesContainer.removeView(view);
            }
        });
    }

    private void removeAllFromInteractiveLayers() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                inAppMessagesContainer.removeAllViews();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter is subscribed only while attached, and onDetachedFromWindow unsubscribes
        // it, so a detached layout gets no message events.
        mPresenter.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        mPresenter.stop();
        super.onDetachedFromWindow();
    }

    /**
     * When disabled, the presenter drops messages instead of opening them; views already shown
     * stay.
     */
    public void setInterationEnabled(boolean isEnabled) {
        mPresenter.setIsMessageEnabled(isEnabled);
    }
}
