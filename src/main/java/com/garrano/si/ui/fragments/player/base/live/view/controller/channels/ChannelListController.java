/*
 * Expandable panel that shows a vertical channel list and passes row taps on to an outer delegate
 * as indexes. It inflates its layout, binds the RecyclerView and installs a ChannelListAdapter
 * that calls back into this view; setLiveChannelList pushes data into that adapter. show and hide
 * slide the panel open or shut by animating its layout height over a duration read from an XML
 * attribute. hideAsync also lets callers learn when the collapse ends. The view's visibility
 * serves as the open state that isChannelListVisible reports.
 */
package com.garrano.si.ui.fragments.player.base.live.view.controller.channels;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mytv.telenor.R;
import com.garrano.si.ui.fragments.player.base.live.view.controller.channels.adapter.ChannelListAdapter;
import com.garrano.si.ui.fragments.player.base.live.view.controller.channels.adapter.IChannelListAdapterDelegate;
import com.teldalio.proplayer.models.IMediaReference;

import java.util.List;

public class ChannelListController extends FrameLayout implements IChannelListAdapterDelegate {
    @BindView(R.id.live_player_channelList)
    RecyclerView mRecyclerView;

    /**
     * Receives channel indexes; it must be set before a row is tapped, since channelSelected calls
     * it without a null check.
     */
    IChannelListControllerDelegate mDelegate;

    /**
     * Still null when init creates the adapter; setLiveChannelList replaces it.
     */
    List<IMediaReference> liveChannelList;
    /**
     * Animation length in ms for both show and hide; it stays 0 when the view is built without
     * attributes, because only the attrs branch assigns it.
     */
    private int duration;

    public ChannelListController(Context context) {
        this(context, null);
    }

    public ChannelListController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelListController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, com.talrimex.mytv.R.styleable.ChannelListController, 0, 0);
            try {
                // Animation duration attribute, 200 ms by default
                duration = a.getInt(0, 200);
            } finally {
                // Recycling in finally releases the TypedArray even if reading the attribute
                // throws.
                a.recycle();
            }
        }
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_player_channellist, this, true);
        ButterKnife.bind(this, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        ChannelListAdapter channelListAdapter = new ChannelListAdapter(liveChannelList, getContext());
        // Rows report taps back here, and channelSelected forwards them to the outer delegate.
        channelListAdapter.setDelegate(this);
        mRecyclerView.setAdapter(channelListAdapter);


    }

    public List<IMediaReference> getLiveChannelList() {
        return liveChannelList;
    }

    public void setLiveChannelList(List<IMediaReference> pLiveChannelList) {
        liveChannelList = pLiveChannelList;
        ChannelListAdapter channelListAdapter = (ChannelListAdapter) mRecyclerView.getAdapter();
        // The adapter gets the same list reference and all rows are redrawn.
        channelListAdapter.setChannelList(pLiveChannelList);
        channelListAdapter.notifyDataSetChanged();
    }

    public void show() {
        // Calling show again while the panel is open does nothing, so an open panel is not reset
        // to 1 pixel and expanded a second time.
        if (getVisibility() == VISIBLE) {
            return;
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
        // The measured height is the full height the expansion grows to.
        measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = getMeasuredHeight();
        getLayoutParams().height = 1;
        setVisibility(VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows linearly, e.g. 400 px at fraction 0.25 is 100 px; the final frame
                // switches to WRAP_CONTENT so the open panel follows its content.
                getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // The same duration applies whatever the panel's height, so a taller list expands more
        // pixels per ms.
        a.setDuration(duration);
        startAnimation(a);
    }

    public void hide() {
        // Collapses the panel without notifying anyone when it finishes.
        hideAsync(null);
    }

    public void hideAsync(final Animation.AnimationListener pListener) {
        // An already collapsed panel returns here, and pListener gets no callback in that case.
        if (getVisibility() == GONE) return;
        if (getAnimation() != null) {
            // Cancels a running expand or collapse so its frames stop rewriting the height while
            // this animation runs.
            clearAnimation();
        }

        // The collapse starts from the last measured height, e.g. 400 px shrinks to 300 px at
        // fraction 0.25.
        final int initialHeight = getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame hides the view instead of setting height 0; the next show resets
                // the height to 1 first.
                if (interpolatedTime == 1) {
                    setVisibility(GONE);
                } else {
                    getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Forwards each animation event to the caller's listener only when one was given, so hide
        // can pass null.
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (pListener != null) {
                    pListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (pListener != null) {
                    pListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (pListener != null) {
                    pListener.onAnimationRepeat(animation);
                }
            }
        });
        a.setDuration(duration);
        startAnimation(a);
    }

    /**
     * Stays true for the whole collapse, until the last frame sets the view to GONE.
     */
    public boolean isChannelListVisible() {
        return this.getVisibility() == VISIBLE;
    }

    public void setDelegate(IChannelListControllerDelegate pDelegate) {
        mDelegate = pDelegate;
    }


    @Override
    public void channelSelected(int pIndex) {
        mDelegate.channelSelected(pIndex);
    }
}
