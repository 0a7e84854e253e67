/*
 * Auto-rotating promo carousel. It inflates a pager and an underline indicator, feeds the pager a
 * BannerSlideAdapter, and advances one page on a timer. The timer is a chain of AutoScrollHandler
 * messages. startAutoScrolling posts a first delayed message only when there is more than one
 * item, each handled message posts the next one before scrolling, and stopAutoScrolling removes
 * any pending message. Attaching, detaching, touches and updateData start or stop that chain. The
 * pager's scroller is replaced by reflection so every page change animates for a fixed time. A
 * click logs an analytics event and runs the item's action.
 */
package com.garrano.si.ui.customviews.promo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mytv.telenor.R;
import com.garrano.si.actions.ActionFactory;
import com.garrano.si.data.BaseContent;
import com.garrano.si.data.Proposer;
import com.garrano.si.data.ProposerItem;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.utils.Constant;
import com.garrano.si.utils.Util;

import java.lang.reflect.Field;
import java.util.HashMap;

public class BannerSlideView extends FrameLayout {

    private static final String TAG = BannerSlideView.class.getName();

    @BindView(R.id.promo_content_pager)
    ViewPager mContentPagerView;
    @BindView(R.id.promo_content_indicator)
    CustomUnderlinePageIndicator mContentPagerIndicator;

    private BannerSlideAdapter mAdapter;

    private Proposer mProposer;

    private SmoothScroller mScroller;
    private static final int DO_AUTO_SCROLL = 0;

    /**
     * Delay in milliseconds between automatic page changes.
     */
    private static int sPromoTimeTick = 5000;
    int mCurrentPosition = 0;
    /**
     * Set only in updateData, so auto-scrolling stays off until data with at least two items
     * arrives.
     */
    int mItemCount;
    /**
     * Created with the view, so it uses the Looper of the thread that builds the view.
     */
    private AutoScrollHandler mAutoScrollHandler = new AutoScrollHandler();

    public BannerSlideView(Context context) {
        this(context, null);
    }

    public BannerSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_promo_slide, this, true);
        ButterKnife.bind(this, this);

        initSmoothScroller();
        mContentPagerIndicator.setSelectedColor(ContextCompat.getColor(getContext(),R.color.color_blue_00ace7));

        mAdapter = new BannerSlideAdapter(getContext());

        mContentPagerView.setAdapter(mAdapter);
        // Lets neighbouring pages show inside the pager's side padding.
        mContentPagerView.setClipToPadding(false);

        if (Util.isTablet(getContext())) {
            // Side padding that centres one banner, plus its padding on each side, within the
            // width. For example, with a total of 1280, a banner of 1000 and padding of 20, the
            // result is (1280 - 1040) / 2 = 120 on each side.
            int offset = (Constant.SIZE.SCREEN_H - (getContext().getResources().getDimensionPixelSize(R.dimen.content_banner_width) + Constant.PROMO_SLIDE_ITEM_V2.PADDING * 2)) / 2;
            mContentPagerView.setPadding(offset,0,offset,0);
            // The negative margin pulls adjacent pages together by one padding width.
            mContentPagerView.setPageMargin(-Constant.PROMO_SLIDE_ITEM_V2.PADDING);
        }

        mContentPagerIndicator.setFades(false);
        mContentPagerIndicator.setViewPager(mContentPagerView);

        // The adapter is still empty here, so this selects page 0; updateData centres the pager
        // once data arrives.
        mContentPagerView.setCurrentItem(mAdapter.getStartIndex(), false);
        mContentPagerView.setOffscreenPageLimit(5);

        mAdapter.setOnItemClickListener(new BannerSlideAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, ProposerItem content) {
                if (content == null) return; // if content is null, do nothing
                HashMap<String, String> param = new HashMap<String, String>();
                if (content.title != null) {
                    param.put("Title", content.title);
                }
                param.put("ProgramId", content.pid);
                param.put("Position", String.valueOf(position));
                EventLogger.sendEvent("ACT_offer_redirect", param);
                if (content.action != null) {
                    BaseContent.Action action = new BaseContent.Action(content.action);
                    // Attaches the clicked item to the action and copies the action's contentInfo
                    // onto it before ActionFactory handles the action against the main activity.
                    action.params.content = content;
                    // keep content info
                    action.params.content.contentInfo = action.params.contentInfo;
                    new ActionFactory(action, MainContentActivity.getInstance(), null).handleAction();
                }
            }
        });
        // Any touch other than a release or cancel halts the timer, and a release or cancel restarts it. Returning
        // false leaves the swipe itself to the pager.
        mContentPagerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    startAutoScrolling();
                } else {
                    stopAutoScrolling();
                }
                return false;
            }
        });
    }

    public void updateData(Proposer proposer) {
        this.mProposer = proposer;
        // The old count is read before the reload so the first move from empty to filled can be
        // detected and the pager centred once.
        int oldItemCount = mAdapter.getCount();
        mAdapter.reloadData(mProposer);
        mItemCount = mAdapter.getCount();
        if (oldItemCount == 0 && mItemCount > 0) {  // With first data loaded, center promo slide
            mContentPagerView.setCurrentItem(mAdapter.getStartIndex(), false);
        }
        // Restarts the timer only while attached to a window. Stopping first keeps a single
        // message pending, so repeated updates cannot speed up the rotation.
        if (getWindowToken() != null) {
            stopAutoScrolling();
            startAutoScrolling();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching starts the timer and detaching cancels it, so no messages run for a view that
        // is off screen.
        startAutoScrolling();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScrolling();
    }

    /**
     * Swaps ViewPager's private scroller field for SmoothScroller. If the field is missing or
     * cannot be set, the error is only logged and the pager keeps its default scroll speed.
     */
    private void initSmoothScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            mScroller = new SmoothScroller(getContext(), new AccelerateDecelerateInterpolator());
            if (mContentPagerView != null) scrollerField.set(mContentPagerView, mScroller);
        } catch (Exception e) {
            Log.e(TAG, "promo smooth scroll error: " + e.toString());
        }
    }

    /**
     * Ignores the duration the pager asks for and uses mScrollFactor, 2000 ms by default, for
     * every scroll.
     */
    private class SmoothScroller extends Scroller {
        private double mScrollFactor = 2000;

        public SmoothScroller(Context context) {
            super(context);
        }

        public SmoothScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @SuppressLint("NewApi")
        public SmoothScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        public void setScrollDurationFactor(double scrollFactor) {
            mScrollFactor = scrollFactor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) mScrollFactor);
        }
    }

    private void startAutoScrolling() {
        if(mItemCount > 1) mAutoScrollHandler.sendEmptyMessageDelayed(DO_AUTO_SCROLL, sPromoTimeTick);
    }


    public void stopAutoScrolling() {
        mAutoScrollHandler.removeMessages(DO_AUTO_SCROLL);
    }

    public class AutoScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DO_AUTO_SCROLL) {
                // Queues the next tick before scrolling, so the cycle keeps going until
                // stopAutoScrolling removes the pending message.
                sendMessageDelayed(obtainMessage(DO_AUTO_SCROLL), sPromoTimeTick);
                doAutoScroll();
            }
        }
    }

    /**
     * Moves one page forward. On the last virtual page, 9999 when there are several items, it
     * jumps back to the start index instead.
     */
    private void doAutoScroll() {
        mCurrentPosition = mContentPagerView.getCurrentItem();
        if (mCurrentPosition < mAdapter.getCount() - 1) {
            mContentPagerView.setCurrentItem(mCurrentPosition + 1, true);
        } else {
            mCurrentPosition = mAdapter.getStartIndex();
            mContentPagerView.setCurrentItem(mCurrentPosition, true);
        }
    }
}
