/*
 * Shows a cover poster with an optional title/year block and a bookmark toggle. init inflates the
 * layout, reads a styleable flag for the title block and wires the bookmark click. The click flips
 * the item's isBookmarked flag at once, sends a watchlist request through a per-view
 * ContentDataManager and plays an icon animation. The manager reports back through onBookmarked,
 * which either confirms the state and broadcasts a bookmark event, or reverts the flag on failure.
 * One of the update methods must run before any click, since the listener reads coverContent.
 */
package com.garrano.si.ui.customviews.content;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mytv.telenor.R;
import com.garrano.api.datamanager.ContentDataManager;
import com.garrano.api.datamanager.ContentDataManagerDelegate;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.OTTApplication;
import com.garrano.si.bl.Session;
import com.garrano.si.data.ProposerItem;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.observable.RxRefreshGuiBus;
import com.garrano.si.utils.Util;

/**
 * Cover content View
 */

public class CoverContentView extends FrameLayout implements ContentDataManagerDelegate.BookmarkDelegate {

    ProposerItem coverContent; // data model
    /**
     * Milliseconds for each half of the bookmark bounce.
     */
    private static final int ANIM_DURATION = 200;
    /**
     * Static and rewritten by every init as 5 dp in pixels, so all instances share the value from
     * the latest construction.
     */
    private static int ANIM_DIST;
    public TextViewCustom titleTv;
    public TextViewCustom subTitleTv;
    public ImageView bookmarkIv;
    public ImageView posterIv;

    /**
     * Each view owns its manager, whose bookmark results arrive in onBookmarked.
     */
    ContentDataManager cdm = new ContentDataManager();

    private Session session;

    private boolean isAllInfoVisible = false; // whether the title and subtitle are shown

    private LinearLayout mTitleTextLl;

    public CoverContentView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CoverContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CoverContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle){

        ANIM_DIST = Util.convertDpToPixel(5, context);

        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_cover_content_item, this);

        posterIv = (ImageView) findViewById(R.id.content_grid_poster_img);
        bookmarkIv = (ImageView) findViewById(R.id.content_grid_bookmark);

        titleTv = (TextViewCustom) findViewById(R.id.content_grid_title_text);
        subTitleTv = (TextViewCustom) findViewById(R.id.content_grid_subtitle_text);
        mTitleTextLl = (LinearLayout) findViewById(R.id.content_grid_text_container);

        TypedArray a = context.obtainStyledAttributes(
                attrs, com.talrimex.mytv.R.styleable.CoverContentView, defStyle, 0);
        // first attribute of the CoverContentView styleable
        isAllInfoVisible = a.getBoolean(0, false);
        // Registers this view for the watchlist result before any click can send a request.
        cdm.setBookmarkDelegate(this);
        mTitleTextLl.setVisibility(isAllInfoVisible?View.VISIBLE:View.GONE);
        // The bookmark icon starts hidden, and neither update method changes its visibility.
        bookmarkIv.setVisibility(View.GONE);
        bookmarkIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest users cannot change the watchlist, so the click is ignored without any
                // state change.
                if(OTTApplication.isUserAuthenticatedAsGuest()) {
                    return;
                }
                // action type 3 removes from, 2 adds to the watchlist
                if(coverContent.isBookmarked){
                    // The flag changes before the request completes; onBookmarked flips it back if
                    // the request fails.
                    coverContent.isBookmarked = false;
                    cdm.addOrRemoveToWatchList(3,coverContent.pid,session.getToken());
                    GAFlurryHandler.getInstance().analyticsLogEvent("Detail Page", "Detail Page: Remove from watchlist", "Click_" + coverContent.pid);
                    clearBookingAnimation();
                }else{
                    coverContent.isBookmarked = true;
                    cdm.addOrRemoveToWatchList(2,coverContent.pid,session.getToken());
                    GAFlurryHandler.getInstance().analyticsLogEvent("Detail Page", "Detail Page: Add to watchlist", "Click_" + coverContent.pid);
                    startBookingAnimation();
                }
            }
        });

        // Recycled only after the attribute above has been read.
        a.recycle();

        // Created last. The click listener reads session only when clicked, which is after init
        // has finished.
        session = new Session(context);
    }


    /**
     * Render all views to represents data model
     * @param cardModel
     */
    public void updateView(ProposerItem cardModel){
        coverContent = cardModel;

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.placeholder_vod_android);
        Glide.with(getContext()).load(coverContent.getImageUrl(OTTApplication.isTablet)).apply(options).into(posterIv);
        // The icon reflects the stored flag. The title block is left as init set it.
        bookmarkIv.setBackground(ContextCompat.getDrawable(getContext(),
                                     coverContent.isBookmarked?R.drawable.ic_bookmark_selected:R.drawable.ic_bookmark_normal));
    }

    /**
     * Render all views to represents data model
     * @param cardModel
     */
    public void updateViewWithTitle(ProposerItem cardModel){
        coverContent = cardModel;

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.placeholder_vod_android);
        Glide.with(getContext()).load(coverContent.getImageUrl(OTTApplication.isTablet)).apply(options).into(posterIv);

        // Forces the title block visible regardless of the styleable flag.
        isAllInfoVisible = true;
        mTitleTextLl.setVisibility(View.VISIBLE);

        titleTv.setText(coverContent.title);
        String yearText = coverContent.year;
        // A missing year or "0" hides the subtitle with INVISIBLE, so the row keeps its height.
        if(yearText==null || yearText.equalsIgnoreCase("0")){
            subTitleTv.setVisibility(View.INVISIBLE);
        }else{
            subTitleTv.setText(yearText);
            subTitleTv.setVisibility(View.VISIBLE);
        }

        bookmarkIv.setBackground(ContextCompat.getDrawable(getContext(),
                coverContent.isBookmarked?R.drawable.ic_bookmark_selected:R.drawable.ic_bookmark_normal));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Run bookmark animation
     */
    private void startBookingAnimation(){

        // Moves the icon down by ANIM_DIST, then in onAnimationEnd swaps to the selected icon and
        // moves it back over another ANIM_DURATION.
        bookmarkIv.animate().translationY(ANIM_DIST).setDuration(ANIM_DURATION).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bookmarkIv.clearAnimation();
                bookmarkIv.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.ic_bookmark_selected));
                bookmarkIv.animate().translationY(0).setDuration(ANIM_DURATION);

                coverContent.isBookmarked = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Run bookmark clear animation
     */
    private void clearBookingAnimation(){

        // Same bounce as startBookingAnimation, but it ends on the normal icon and a false flag.
        bookmarkIv.animate().translationY(ANIM_DIST).setDuration(ANIM_DURATION).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bookmarkIv.clearAnimation();
                bookmarkIv.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_bookmark_normal));
                bookmarkIv.animate().translationY(0).setDuration(ANIM_DURATION);
                coverContent.isBookmarked = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onBookmarked(boolean isSucess, boolean isBookmarked) {
        // On success, stores the reported state and broadcasts it so other views can refresh. On
        // failure, flips the flag back to undo the change made in the click.
        if(isSucess) {
            coverContent.isBookmarked = isBookmarked;
            RxRefreshGuiBus.sendRefreshEvent(new RxRefreshGuiBus.BookmarkEvent(coverContent));
        }
        else{
            coverContent.isBookmarked = !coverContent.isBookmarked;
        }
    }
}
