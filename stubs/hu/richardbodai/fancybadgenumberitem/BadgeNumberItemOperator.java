// Stand-in for hu.richardbodai.fancybadgenumberitem.BadgeNumberItemOperator (FancyBadgeNumberItem):
// adds one item to a menu, always shown as an action, whose view is an icon with a number badge in
// its top right corner. The badge hides while the number is 0; a tap on the item calls the
// listener.
package hu.richardbodai.fancybadgenumberitem;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class BadgeNumberItemOperator {

    private final ImageView imageView;
    private final TextView badgeView;
    private OnClickListener listener;

    public BadgeNumberItemOperator(Context context, Menu menu) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout itemView = new FrameLayout(context);
        itemView.setMinimumWidth((int) (48 * density));
        itemView.setMinimumHeight((int) (48 * density));

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int padding = (int) (12 * density);
        imageView.setPadding(padding, padding, padding, padding);
        itemView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setMinWidth((int) (18 * density));
        badgeView.setVisibility(View.GONE);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams((int) (18 * density), (int) (18 * density), Gravity.TOP | Gravity.END);
        badgeParams.setMargins(0, (int) (6 * density), (int) (6 * density), 0);
        itemView.addView(badgeView, badgeParams);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });

        MenuItem item = menu.add(Menu.NONE, View.generateViewId(), Menu.NONE, "");
        item.setActionView(itemView);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    public void setNumber(int number) {
        badgeView.setText(String.valueOf(number));
        badgeView.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
    }

    public void setCustomImageView(int drawableResourceId) {
        imageView.setImageResource(drawableResourceId);
    }

    public void setCustomBadgeNumberBackground(int drawableResourceId) {
        badgeView.setBackgroundResource(drawableResourceId);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick();
    }
}
