package com.garrano.si.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.mytv.telenor.R;
import com.garrano.si.utils.Constant;

/**
 * This class is trapezoid view which has bottoms both parallel. This view is used while player
 * detail header is showing.
 */

public class TrapezoidView extends View {

    private Paint paint;
    private Path trapezoidShape;
    private int mBaseLineSizeOfTrapezoid;
    private int mTriangleHeight;
    private int mTriangleWidth;
    /*
     * Left top angle in degrees
     * */
    private double mTriangleAngle;
    private boolean isTablet = false;

    private int mTopLineSizeOfTrapezoid;

    /**
     * isTablet must be set first, because calculateAngle reads it both directly and through
     * getMargin.
     */
    public TrapezoidView(Context context) {
        super(context);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        mTriangleAngle = calculateAngle();
        mTriangleHeight = getResources().getDimensionPixelSize(R.dimen.advanced_detail_trapezoid_height);
        mBaseLineSizeOfTrapezoid = getResources().getDimensionPixelSize(R.dimen.advanced_detail_header_width);
        // Needs mTriangleHeight, mBaseLineSizeOfTrapezoid and mTriangleAngle already set, and must
        // run before createPath, which reads the widths it produces.
        calculateWidth();
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), android.R.color.white));
        trapezoidShape = createPath();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(trapezoidShape, paint);
        super.onDraw(canvas);
    }

    /**
     * The outline runs from (0,0) down to the narrow side at y = mTriangleHeight, then back up to
     * (base, 0). So the wide side lies along the view's top edge, and the narrow side is inset by
     * mTriangleWidth on both ends.
     */
    private Path createPath() {
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(
                mTriangleWidth,
                mTriangleHeight
        );
        path.lineTo(
                mTriangleWidth + mTopLineSizeOfTrapezoid,
                mTriangleHeight
        );
        path.lineTo(
                mBaseLineSizeOfTrapezoid,
                0
        );
        path.moveTo(0, 0);
        path.close();
        return path;
    }

    /**
     * The hypotenuse squared minus the height squared equals (height / tan angle) squared.
     * Example: a height of 100 px at 45° gives a hypotenuse of about 141.4 and a width of 100. A
     * base of 600 then leaves a narrow side of 400. If twice the width exceeds the base, the
     * narrow side comes out negative.
     */
    private void calculateWidth() {
        //Hypotenuse by triangle height
        double hypotenuse = mTriangleHeight / (Math.sin(Math.toRadians(mTriangleAngle)));
        //Width by triangle height
        mTriangleWidth = (int) Math.sqrt(Math.pow(hypotenuse, 2) - Math.pow(mTriangleHeight, 2));
        //Small bottom side by triangle width
        mTopLineSizeOfTrapezoid = mBaseLineSizeOfTrapezoid - (mTriangleWidth * 2);
    }

    /*
     * Triangle left edge angle
     */
    private double calculateAngle() {
        /*
         * Length between screen center to header edge to use find width of controller
         */
        double lengthToEdge = ((isTablet ? Constant.SIZE.SCREEN_H : Constant.SIZE.SCREEN_W) / 2) - getMargin();
        // lengthToEdge reduces to about half the header width, and atan2 of two non-negative
        // values lies between 0 and 90°. Example: a circle center at 300 px with a half header of
        // 300 px gives 45°.
        double playerCircleTopEdge = Math.toDegrees(Math.atan2(
                getContext().getResources().getDimensionPixelSize(R.dimen.advanced_detail_player_circle_center),
                lengthToEdge
        ));
        return (playerCircleTopEdge < 0) ? playerCircleTopEdge + 360 : playerCircleTopEdge;
    }

    public int getSmallerSideSize() {
        return mTopLineSizeOfTrapezoid;
    }

    /*
     * Margin calculation is used to find margin of controller from screen edge.
     */
    private int getMargin() {
        int headerWidth = getContext().getResources().getDimensionPixelSize(R.dimen.advanced_detail_header_width);
        return ((isTablet ? Constant.SIZE.SCREEN_H : Constant.SIZE.SCREEN_W) - headerWidth) / 2;
    }
}
