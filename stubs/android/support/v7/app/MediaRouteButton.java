// Stand-in for android.support.v7.app.MediaRouteButton (mediarouter-v7): the Cast button of the
// toolbar and the player. It draws a plain placeholder: an outlined screen, filled while pressed.
// CastButtonFactory.setUpMediaRouteButton makes its tap connect or disconnect.
package android.support.v7.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(isPressed() ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        float w = getWidth(), h = getHeight();
        canvas.drawRect(w * 0.25f, h * 0.3f, w * 0.75f, h * 0.7f, paint);
    }
}
