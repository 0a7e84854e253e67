/*
 * Expandable panel that hosts a vertical list of stream qualities. It inflates its layout, binds
 * the RecyclerView and attaches a BitRateAdapter whose row taps come back to this view. Callers
 * push the available qualities with setBitrates and the active one with setSelectedStreamQuality,
 * then call show or hide to slide the panel open or shut by animating its layout height. A tap on
 * a row starts collapsing the panel and hands the chosen quality to the parent player delegate.
 */
package com.garrano.si.ui.fragments.player.base.live.view.controller.bitrate;

import android.content.Context;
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
import com.garrano.si.ui.fragments.player.base.live.view.controller.bitrate.adapter.BitRateAdapter;
import com.garrano.si.ui.fragments.player.base.live.view.controller.bitrate.adapter.IBitRateAdapter;
import com.garrano.si.ui.fragments.player.base.parent.view.IParentPlayerInterface;
import com.teldalio.proplayer.models.VideoStreamQuality;

import java.util.List;

public class LivePlayerBottomBitrateChooser extends FrameLayout implements IBitRateAdapter {

    /**
     * Assigned by the binding that ButterKnife.bind runs in init; null before that call.
     */
    @BindView(R.id.live_player_bitrate_recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Receives the chosen quality in onBitrateElementSelected; it must be set before any row is
     * tapped, since that method calls it without a null check.
     */
    IParentPlayerInterface mDelegate;

    public IParentPlayerInterface getDelegate() {
        return mDelegate;
    }

    public void setDelegate(IParentPlayerInterface mDelegate) {
        this.mDelegate = mDelegate;
    }

    /**
     * Last list passed to setBitrates; still null when init builds the adapter, which the adapter
     * treats as zero rows.
     */
    List<VideoStreamQuality> mBitrates;


    public LivePlayerBottomBitrateChooser(Context context) {
        this(context, null);
    }

    public LivePlayerBottomBitrateChooser(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePlayerBottomBitrateChooser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflation must come before binding, because the binder looks the RecyclerView up by id
        // among the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_player_bottom_bitrate, this, true);
        ButterKnife.bind(this, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        BitRateAdapter bitRateAdapter = new BitRateAdapter(mBitrates, getContext());
        mRecyclerView.setAdapter(bitRateAdapter);

        // Rows call back into this view, which is how a tap reaches hide and the player delegate.
        bitRateAdapter.setDelegate(this);
    }

    /**
     * Replaces the adapter's data and redraws every row; the adapter also falls back to the first
     * entry as its highlighted quality when the new list lacks the current one, so a null or empty
     * list can fail there.
     */
    public void setBitrates(List<VideoStreamQuality> pBitrates) {
        mBitrates = pBitrates;
        final BitRateAdapter adapter = (BitRateAdapter) mRecyclerView.getAdapter();
        adapter.setBitRateList(mBitrates);
        adapter.notifyDataSetChanged();
    }

    public void show() {
        mRecyclerView.getAdapter().notifyDataSetChanged();
        // The measured height is the full height the expansion grows towards.
        measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = getMeasuredHeight();
        // Starting from 1 pixel keeps the panel from showing at full height before the first
        // animation frame.
        getLayoutParams().height = 1;
        setVisibility(VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows linearly with the animation fraction, e.g. a 300 px target is 150
                // px at 0.5; the last frame switches to WRAP_CONTENT so the open panel follows
                // later content changes instead of staying at a fixed size.
                getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                requestLayout();
            }


            @Override
            public boolean willChangeBounds() {
                // Tells the animation system the view's bounds change on each frame, since the
                // height is rewritten every time.
                return true;
            }
        };
        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / getContext().getResources().getDisplayMetrics().density));
        startAnimation(a);
    }

    public void hide() {
        // A panel that is not visible has nothing to collapse, so no animation is started.
        if (getVisibility() != VISIBLE) {
            return;
        }
        // The collapse starts from the height of the last measure pass.
        final int initialHeight = getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view goes GONE instead of getting height 0; its layout
                // height keeps the last shrunken value, which show resets to 1 before expanding
                // again.
                if (interpolatedTime == 1) {
                    setVisibility(GONE);
                } else {
                    // Shrinks linearly, e.g. 200 px at fraction 0.25 gives 200 - 50 = 150 px.
                    getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Same 1 dp per ms pace as show, so opening and closing take equal time for the same
        // height.
        a.setDuration((int) (initialHeight / getContext().getResources().getDisplayMetrics().density));
        startAnimation(a);
    }

    /**
     * Kept alongside the adapter's own copy; only the adapter reads its copy for highlighting.
     */
    private VideoStreamQuality mSelectedStreamQuality;

    /**
     * Changes which row is drawn highlighted: the value goes straight to the adapter and all rows
     * are rebound.
     */
    public void setSelectedStreamQuality(VideoStreamQuality pSelectedStreamQuality) {
        mSelectedStreamQuality = pSelectedStreamQuality;
        BitRateAdapter bitrateAdapter = (BitRateAdapter) mRecyclerView.getAdapter();
        bitrateAdapter.setCurrentStreamQuality(mSelectedStreamQuality);
        bitrateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBitrateElementSelected(VideoStreamQuality pStreamQuality) {
        // The panel starts collapsing before the delegate acts on the new quality.
        hide();
        mDelegate.updateBitrate(pStreamQuality);
    }
}
