/*
 * Builds a player-detail header entirely in code, as a FrameLayout with layered children and no
 * layout file of its own. init reads dimension resources, works out margins around a center
 * circle, then adds children in a fixed back-to-front order: a full-screen gradient, a gradient
 * behind the circle, a TrapezoidView, the rating and progress rows, two rotated divider lines, the
 * play circle and four action buttons. The geometry uses the screen width from Constant.SIZE, or
 * the screen height when the isTablet resource is true. The margin, screen diagonal, angle, radius
 * and line height are static, so values computed by the first instance are kept for every later
 * one in the process. After construction, callers use the public setters and getters to change
 * text, icons, visibility, rating, progress and listeners on the child views.
 */
package com.garrano.si.ui.customviews.adanceddetail;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.mytv.telenor.R;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.ui.customviews.TrapezoidView;
import com.garrano.si.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used as custom component for player detail.It contains all the methods which
 * are used for control the behavior of view.
 */

public class DetailControllerView extends FrameLayout {
    /**
     * This constant is used to find controller helper view while reset and remove its children from parent
     * screen.
     *
     * Do not remove this constant because it use for add tag to view that used to find helper
     * view.
     */
    private static final String VIEW_TAG = "DETAIL_HEADER_VIEW_COMPONENT";
    /**
     * All the variable which refer to view on screen
     */
    private TextViewCustom bottomTVC;
    private TextViewCustom topTVC;
    private TextViewCustom leftTVC;
    private TextViewCustom rightTVC;
    /**
     * Receives the click wrapper from setOnPlayClickListener; the other view fields are also
     * filled while init builds the children.
     */
    private RelativeLayout playLayoutBt;
    private ImageView otherCenterIcon;
    private View playIconView;
    private RelativeLayout progressContainer;
    private TextViewCustom startTimeTv;
    private TextViewCustom endTimeTv;
    private ProgressBar progressBar;
    private LinearLayout ratingContainer;
    private RatingBar ratingBar;
    private TextViewCustom imdbRatingTv;
    private View ratingVerticalDivider;
    /**
     * Divider is view which is used for divide TVC in the advanced detail screen
     */
    private int dividerWidth;
    /**
     * Center circle is diagonal of circle if its width and height equal otherwise
     * this is width size of circle
     */
    private int circleDiagonal;
    /**
     * Size of the gradient background.
     */
    private int gradientSize;
    /**
     * Top distance of circle from screen top
     */
    private int topDistanceOfCircleCenterPoint;
    /**
     * Child horizontal margin from screen edge
     */
    private int childrenHorizontalMargin;
    /**
     * Child vertical margin from screen edge
     */
    private int childrenVerticalMargin;
    /**
     * Line Height is one section height of line. Line is breaks into two section: before center circle and after
     * center circle to give effect of cut line.
     */
    private static int lineHeight;
    /**
     * This is value of divider margin from screen start or end based on divider position.
     */
    private static int marginFromScreenEdge = -1;
    /**
     * Whether the device is a tablet
     */
    private boolean isTablet = false;
    /**
     * Width of the progress container, equal to the smaller side of the trapezoid
     */
    private int progessContainerWidth;
    /**
     * Diagonal of device screen
     */
    private static int diagonalOfScreen = -1;
    /**
     * Radius half of circle's diagonal
     */
    private static int radius;
    /**
     * Angle of left and right line from the horizontal, in degrees
     */
    private static double angle = -1;

    /**
     * Every constructor calls init, so the children exist and the fields are set as soon as the
     * view is created, whether it comes from code or from XML.
     */
    public DetailControllerView(Context context) {
        super(context);
        init();
    }

    public DetailControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * This is init method which is called only one time from constructor of this view.
     */
    private void init() {
        dividerWidth = getResources().getDimensionPixelSize(R.dimen.advanced_detail_divider_width);
        circleDiagonal = getResources().getDimensionPixelSize(R.dimen.advanced_detail_player_circle_d_size);
        topDistanceOfCircleCenterPoint = getResources().getDimensionPixelSize(R.dimen.advanced_detail_player_circle_center);
        gradientSize = getResources().getInteger(R.integer.advanced_detail_gradient_bg_size);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        // Distance from the screen edge to the gap beside the circle: half the screen minus the
        // circle radius minus the configured gap. For a 1080 px width, a 300 px circle and a 40 px
        // gap, this is 540 - 150 - 40 = 350 px.
        childrenHorizontalMargin = ((isTablet ? Constant.SIZE.SCREEN_H : Constant.SIZE.SCREEN_W) / 2) - (circleDiagonal / 2) - getResources().getDimensionPixelSize(R.dimen.advanced_detail_children_horizontal_margin);
        // Y position just above the circle: the circle center minus the radius minus the gap. For
        // example, 400 - 150 - 20 = 230 px, which is where the top button ends.
        childrenVerticalMargin = topDistanceOfCircleCenterPoint - (circleDiagonal / 2) - getResources().getDimensionPixelSize(R.dimen.advanced_detail_children_vertical_margin);
        // The order of addView sets the z-order, with earlier children drawn below later ones.
        // createLeftTriangle must run before createProgressControllerView, because it sets
        // progessContainerWidth; if the order changed, the progress row would get a width of 0.
        addView(createTopBottomGradientBg());
        addView(createGradientBg());
        addView(createLeftTriangle());
        addView(createRateControllerViews());
        addView(createProgressControllerView());
        addView(createLeftLine());
        addView(createRightLine());
        addView(createCenterCircle());
        addView(createTopActionButton());
        addView(createBottomActionButton());
        addView(createLeftActionButton());
        addView(createRightActionButton());
    }

    /**
     * Sets the sizes of the two sections of a divider line so that the top section stops at the
     * edge of the circle. lineHeight is the distance from the header edge at the top of the screen
     * to the circle center, minus the radius. Example: width 1080 and header 800 give a margin of
     * 140, so 540 - 140 = 400; with a center depth of 300, sqrt(400² + 300²) = 500, and 500 - 150
     * = 350 px.
     */
    private void initLineHeight(View detailLayoutView) {
        /*Inner circle radius*/
        radius = circleDiagonal / 2;
        /*
         * Line height from circle center point
         */
        lineHeight = (int) Math.sqrt(Math.pow(((isTablet ? Constant.SIZE.SCREEN_H : Constant.SIZE.SCREEN_W) / 2) - getMargin(), 2) + Math.pow(topDistanceOfCircleCenterPoint, 2)) - radius;
        // The outer view is as tall as the screen diagonal, so after rotation the line can still
        // reach any edge. For 1080x1920 this is sqrt(1080² + 1920²), which truncates to 2202 px.
        FrameLayout.LayoutParams topLineParams = (LayoutParams) detailLayoutView.getLayoutParams();
        topLineParams.height = getDiagonalOfScreen();
        detailLayoutView.setLayoutParams(topLineParams);
        View topLine = detailLayoutView.findViewById(R.id.top_line);
        LinearLayout.LayoutParams tParams = (LinearLayout.LayoutParams) topLine.getLayoutParams();
        tParams.height = lineHeight;
        topLine.setLayoutParams(tParams);

        // The section below the circle gap gets half the diagonal, which is enough to run past the
        // bottom of the screen at this angle.
        View bottomLine = detailLayoutView.findViewById(R.id.bottom_line);
        LinearLayout.LayoutParams bParams = (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
        bParams.height = getDiagonalOfScreen() / 2;
        bottomLine.setLayoutParams(bParams);
    }

    /**
     * Creates the left divider line, placed at the margin from the screen start and rotated
     * towards the center circle.
     */
    private View createLeftLine() {
        // Inflated with the parent but not attached, so the root gets FrameLayout params that the
        // cast below relies on; init adds the view later.
        View detailLayoutView = LayoutInflater.from(getContext()).inflate(R.layout.view_divider_gradient, this, false);
        initLineHeight(detailLayoutView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) detailLayoutView.getLayoutParams();
        params.gravity = Gravity.START;
        params.setMargins(getMargin(), 0, 0, 0);
        detailLayoutView.setLayoutParams(params);
        //Set rotation of this view
        detailLayoutView.setRotation(360.0f - (90 - (float) calculateAngle()));
        detailLayoutView.setPivotX(0);
        detailLayoutView.setPivotY(0);
        detailLayoutView.setLeft(getMargin());
        detailLayoutView.setTag(VIEW_TAG);
        return detailLayoutView;
    }

    /**
     * Creates the right divider line, placed at the margin from the screen end and rotated
     * towards the center circle.
     */
    private View createRightLine() {
        View detailLayoutView = LayoutInflater.from(getContext()).inflate(R.layout.view_divider_gradient, this, false);
        initLineHeight(detailLayoutView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) detailLayoutView.getLayoutParams();
        params.gravity = Gravity.END;
        params.setMargins(0, 0, getMargin(), 0);
        detailLayoutView.setLayoutParams(params);
        detailLayoutView.setRotation(90 - (float) calculateAngle());
        // The pivot is the top-right corner, the corner that sits at the margin from the end edge.
        // A positive tilt of 90 - angle then swings this mirror-image line down toward the center.
        detailLayoutView.setPivotX(dividerWidth);
        detailLayoutView.setPivotY(0);
        detailLayoutView.setTag(VIEW_TAG);
        return detailLayoutView;
    }


    /**
     * TrapezoidView works out its shape in its constructor, so its shorter side can be read here
     * at once. The left margin lines its long side up with the header width, starting at the
     * screen margin.
     */
    private View createLeftTriangle() {
        TrapezoidView detailLayoutView = new TrapezoidView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(getMargin(), 0, 0, 0);
        detailLayoutView.setLayoutParams(params);
        detailLayoutView.setTag(VIEW_TAG);
        progessContainerWidth = detailLayoutView.getSmallerSideSize();
        return detailLayoutView;
    }

    /**
     * The inner rating views are kept in fields so the rating and IMDb setters can reach them
     * without looking them up again.
     */
    private View createRateControllerViews() {
        View inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.view_rating, this, false);
        ratingBar = inflatedView.findViewById(R.id.detail_ratingBar);
        imdbRatingTv = inflatedView.findViewById(R.id.detail_imdb_ratingTv);
        ratingVerticalDivider = inflatedView.findViewById(R.id.detail_rating_divider);
        ratingContainer = (LinearLayout) inflatedView;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) inflatedView.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        inflatedView.setLayoutParams(params);
        inflatedView.setTag(VIEW_TAG);
        return inflatedView;
    }

    /**
     * Created hidden (GONE) and as wide as the trapezoid's shorter side. It shows only after
     * setVisibilityOfProgressContainer(true).
     */
    private View createProgressControllerView() {
        View inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.view_live, this, false);
        progressContainer = (RelativeLayout) inflatedView;
        startTimeTv = inflatedView.findViewById(R.id.content_detail_start_time);
        endTimeTv = inflatedView.findViewById(R.id.content_detail_end_time);
        progressBar = inflatedView.findViewById(R.id.content_detail_duration_progress);
        progressContainer.setVisibility(GONE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) inflatedView.getLayoutParams();
        params.width = progessContainerWidth;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        inflatedView.setLayoutParams(params);
        inflatedView.setTag(VIEW_TAG);
        return inflatedView;
    }

    /**
     * The top margin is the center depth minus the radius, which puts the circle's center at
     * topDistanceOfCircleCenterPoint, for example 400 - 150 = 250 px.
     */
    private View createCenterCircle() {
        View inflatedCircleView = LayoutInflater.from(getContext()).inflate(R.layout.view_detail_center_play, this, false);
        playLayoutBt = inflatedCircleView.findViewById(R.id.content_item_play);
        playIconView = inflatedCircleView.findViewById(R.id.content_item_play_icon);
        otherCenterIcon = inflatedCircleView.findViewById(R.id.content_item_other_icon);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) inflatedCircleView.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, topDistanceOfCircleCenterPoint - (circleDiagonal / 2), 0, 0);
        inflatedCircleView.setLayoutParams(params);
        inflatedCircleView.setTag(VIEW_TAG);
        return inflatedCircleView;
    }

    /**
     * The gradient image is centered on the same point as the circle, since its top margin is the
     * center depth minus half its own size.
     */
    private View createGradientBg() {
        int viewTopPosition = topDistanceOfCircleCenterPoint;
        ImageView inflatedGradientView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.view_gradient_image, this, false);
        /*
         * Dimension of gradient view
         */
        int widthAndHeight = getResources().getDimensionPixelSize(R.dimen.gradient_img_size);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) inflatedGradientView.getLayoutParams();
        int marginFromTop = viewTopPosition - widthAndHeight / 2;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, marginFromTop, 0, 0);
        inflatedGradientView.setLayoutParams(params);
        inflatedGradientView.setTag(VIEW_TAG);
        return inflatedGradientView;
    }

    /**
     * A full-size gradient that is added first, so it lies beneath every other child.
     */
    private View createTopBottomGradientBg() {
        ImageView detailLayoutView = new ImageView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        detailLayoutView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.top_to_bottom_black_gradient));
        detailLayoutView.setLayoutParams(params);
        detailLayoutView.setTag(VIEW_TAG);
        return detailLayoutView;
    }

    /**
     * The top margin is childrenVerticalMargin minus the button height, so the button's bottom
     * edge ends just above the circle gap. Its text stays as set here until
     * setTopControllerButtonAppearance changes it.
     */
    private View createTopActionButton() {
        topTVC = (TextViewCustom) LayoutInflater.from(getContext()).inflate(R.layout.view_detail_action_btn, this, false);
        topTVC.setText("TOP");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topTVC.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, childrenVerticalMargin - getResources().getDimensionPixelSize(R.dimen.advanced_detail_action_button_height), 0, 0);
        topTVC.setLayoutParams(params);
        topTVC.setTag(VIEW_TAG);
        return topTVC;
    }

    private View createBottomActionButton() {
        bottomTVC = (TextViewCustom) LayoutInflater.from(getContext()).inflate(R.layout.view_detail_action_btn, this, false);
        bottomTVC.setText("BOTTOM");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomTVC.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // The top of the button sits below the circle: center, plus radius, plus gap. For example,
        // 400 + 150 + 20 = 570 px.
        params.setMargins(0, topDistanceOfCircleCenterPoint + (circleDiagonal / 2) + getResources().getDimensionPixelSize(R.dimen.advanced_detail_children_vertical_margin), 0, 0);
        bottomTVC.setLayoutParams(params);
        bottomTVC.setTag(VIEW_TAG);
        return bottomTVC;
    }

    private View createLeftActionButton() {
        leftTVC = (TextViewCustom) LayoutInflater.from(getContext()).inflate(R.layout.view_detail_action_btn, this, false);
        leftTVC.setText("LEFT");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) leftTVC.getLayoutParams();
        params.gravity = Gravity.START;
        // The left margin puts the button's right edge at childrenHorizontalMargin, for example
        // 350 - button width. The top margin centers the button vertically on the circle's center
        // line.
        params.setMargins(childrenHorizontalMargin - (getResources().getDimensionPixelSize(R.dimen.advanced_detail_action_button_width))
                , topDistanceOfCircleCenterPoint - (getResources().getDimensionPixelSize(R.dimen.advanced_detail_action_button_height) / 2), 0, 0);
        leftTVC.setLayoutParams(params);
        leftTVC.setTag(VIEW_TAG);
        return leftTVC;
    }

    private View createRightActionButton() {
        rightTVC = (TextViewCustom) LayoutInflater.from(getContext()).inflate(R.layout.view_detail_action_btn, this, false);
        rightTVC.setText("RIGHT");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rightTVC.getLayoutParams();
        params.gravity = Gravity.END;
        // Mirrors the left button by using END gravity and the same offset as a right margin.
        params.setMargins(0, topDistanceOfCircleCenterPoint - (getResources().getDimensionPixelSize(R.dimen.advanced_detail_action_button_height) / 2), childrenHorizontalMargin - (getResources().getDimensionPixelSize(R.dimen.advanced_detail_action_button_width)), 0);
        rightTVC.setLayoutParams(params);
        rightTVC.setTag(VIEW_TAG);
        return rightTVC;
    }

    /*
     * Margin calculation is used to find margin of controller from screen edge.
     */
    private int getMargin() {
        // -1 means not yet computed. A result of 0 or more is cached in the static field, while a
        // negative result, from a header wider than the screen, is worked out again on each call.
        // Example: (1080 - 800) / 2 = 140.
        if (marginFromScreenEdge > -1) return marginFromScreenEdge;
        int headerWidth = getContext().getResources().getDimensionPixelSize(R.dimen.advanced_detail_header_width);
        marginFromScreenEdge = ((isTablet ? Constant.SIZE.SCREEN_H : Constant.SIZE.SCREEN_W) - headerWidth) / 2;
        return marginFromScreenEdge;
    }

    private int getDiagonalOfScreen() {
        if (diagonalOfScreen > -1) return diagonalOfScreen;
        // Swapping the width and height for tablets does not change the result, since the sum of
        // squares is the same either way.
        diagonalOfScreen = (int) Math.sqrt(Math.pow(isTablet ? Constant.SIZE.SCREEN_H : Constant.SIZE.SCREEN_W, 2) + Math.pow(isTablet ? Constant.SIZE.SCREEN_W : Constant.SIZE.SCREEN_H, 2));
        return diagonalOfScreen;
    }

    /**
     * Angle in degrees, measured from the horizontal, of the line from the header edge at the top
     * of the screen to the circle center. It is cached statically after the first call.
     */
    private double calculateAngle() {
        /*
         * Its return value from first call.
         */
        if (angle > -1) return angle;
        /*
         * Length between screen center to header edge to use find width of controller
         */
        double lengthToEdge = ((isTablet ? Constant.SIZE.SCREEN_H : Constant.SIZE.SCREEN_W) / 2) - getMargin();
        // atan2(center depth, horizontal run); for example, atan2(300, 400) is about 36.87°.
        angle = Math.toDegrees(Math.atan2(
                getContext().getResources().getDimensionPixelSize(R.dimen.advanced_detail_player_circle_center),
                lengthToEdge
        ));
        // Shifts a negative atan2 result into 0–360. The cached value is then never below 0, so it
        // always passes the > -1 check above.
        if (angle < 0) angle = angle + 360;
        return angle;
    }

    /**
     * Collects the children that lack the VIEW_TAG tag, meaning views not built by this class. The
     * tag is compared ignoring case, and untagged children are included.
     */
    private List<View> getRealChildViews() {
        List<View> childViewList = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view.getTag() == null || !view.getTag().toString().equalsIgnoreCase(VIEW_TAG))
                childViewList.add(view);
        }
        return childViewList;
    }

    /**
     * Posts the change to the main looper so any thread can call this method. Even on the main
     * thread, the change takes effect later and not during this call.
     */
    public void setVisibilityOfProgressContainer(final boolean isVisible) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                progressContainer.setVisibility(isVisible ? VISIBLE : GONE);
            }
        });
    }

    /**
     * Changes the view directly, so by Android's view rules it must be called on the main thread.
     */
    public void setVisibilityOfRatingContainer(boolean isVisible) {
        ratingContainer.setVisibility((isVisible) ? VISIBLE : GONE);
    }

    /**
     * The int value is widened to the float that RatingBar stores.
     */
    public void setRating(int rating) {
        this.ratingBar.setRating(rating);
    }

    public void setOnRatingBarChangeListener(RatingBar.OnRatingBarChangeListener listener) {
        ratingBar.setOnRatingBarChangeListener(listener);
    }

    /**
     * Forwards only ACTION_UP to the caller but returns true for every event. That consumes the
     * touches, so the RatingBar's own handling never sees them and the rating changes only through
     * setRating.
     */
    public void setOnRatingBarTouchListener(final View.OnTouchListener listener) {
        ratingBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onTouch(v, event);
                }
                return true;
            }
        });
    }

    public void setImdbRating(String rating) {
        this.imdbRatingTv.setText(rating);
    }

    /**
     * The divider and the IMDb text are shown or hidden together, so no separator is left on its
     * own.
     */
    public void setVisibilityOfImdbRating(boolean isVisible) {
        this.ratingVerticalDivider.setVisibility((isVisible) ? VISIBLE : GONE);
        this.imdbRatingTv.setVisibility((isVisible) ? VISIBLE : GONE);
    }

    public void setProgress(int progress) {
        this.progressBar.setProgress(progress);
    }

    public void setStartTimeTv(String startTime) {
        this.startTimeTv.setText(startTime);
    }

    public void setEndTimeTv(String endTime) {
        this.endTimeTv.setText(endTime);
    }

    /**
     * Returns the live ProgressBar itself, so changes a caller makes show up on screen.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public View getPlayIconView() {
        return playIconView;
    }

    public ImageView getOtherCenterIcon() {
        return otherCenterIcon;
    }

    /**
     * The int drawable goes above the text; a resourceId of 0 means no drawable.
     */
    public void setTopControllerButtonAppearance(String title, int resourceId) {
        this.topTVC.setText(title);
        topTVC.setCompoundDrawablesWithIntrinsicBounds(0, resourceId, 0, 0);
    }

    public TextViewCustom getTopControllerButton() {
        return topTVC;
    }

    /**
     * Unlike the other three buttons, the bottom one puts its drawable below the text, away from
     * the circle.
     */
    public void setBottomControllerButtonAppearance(String title, int resourceId) {
        this.bottomTVC.setText(title);
        bottomTVC.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, resourceId);
    }

    public TextViewCustom getBottomControllerButton() {
        return bottomTVC;
    }

    /**
     * The drawable goes above the text, as on the top button; 0 means no drawable.
     */
    public void setLeftControllerButtonAppearance(String title, int resourceId) {
        this.leftTVC.setText(title);
        leftTVC.setCompoundDrawablesWithIntrinsicBounds(0, resourceId, 0, 0);
    }

    public TextViewCustom getLeftControllerButton() {
        return leftTVC;
    }

    /**
     * Same layout as the left button, with the drawable above the text.
     */
    public void setRightControllerButtonAppearance(String title, int resourceId) {
        this.rightTVC.setText(title);
        rightTVC.setCompoundDrawablesWithIntrinsicBounds(0, resourceId, 0, 0);
    }

    public TextViewCustom getRightControllerButton() {
        return rightTVC;
    }

    /**
     * The wrapper checks for null, so passing null keeps the play circle clickable, but its clicks
     * do nothing.
     */
    public void setOnPlayClickListener(final View.OnClickListener listener) {
        playLayoutBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(v);
            }
        });
    }
}
