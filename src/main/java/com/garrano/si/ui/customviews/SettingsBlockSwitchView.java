/*
 * A vertical settings row with a title, a switch and a collapsible block that holds child views.
 * Views added after inflation are routed into an inner container, and the block is visible only
 * while the switch is on and the container has children. Toggling the switch animates the block
 * open or closed at about one dp per millisecond, then forwards the change to an optional outside
 * listener. The initial title and switch state come from XML attributes.
 */
package com.garrano.si.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mytv.telenor.R;
import com.garrano.assets.customcontrols.TextViewCustom;

public class SettingsBlockSwitchView extends LinearLayout {

    /**
     * Read from XML attributes and applied once in init; later changes go through setChecked and
     * setTitle.
     */
    boolean isBlockSwitchOn;
    String blockTitle;

    @BindView(R.id.settings_title)
    TextViewCustom mainSwitchTitle;

    @BindView(R.id.settings_switch)
    SwitchCompat mainSwitchButton;

    @BindView(R.id.settings_block_holder)
    LinearLayout blockHolderLayout;

    @BindView(R.id.settings_content_container)
    LinearLayout contentContainerLl;

    /**
     * Optional outside listener, called after the block has started to expand or collapse.
     */
    CompoundButton.OnCheckedChangeListener onSwitchChangedListenr;

    public SettingsBlockSwitchView(Context context) {
        this(context, null);
    }

    public SettingsBlockSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before init because init copies them into the inflated views; index 1 is
     * the title and index 0 the switch state.
     */
    public SettingsBlockSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes, as with the one-argument constructor, the title stays null and the
        // switch starts off.
        if (attrs != null) {
            TypedArray attr = getContext().getTheme().obtainStyledAttributes(attrs, com.talrimex.mytv.R.styleable.SettingsBlockSwitchView, 0, 0);
            try {
                blockTitle = attr.getString(1);
                isBlockSwitchOn = attr.getBoolean(0, false);
            } finally {
                // recycle in finally returns the TypedArray even if a read throws.
                attr.recycle();
            }
        }
        init();
    }

    private void init() {
        // Inflation attaches the layout to this view, which calls addView while contentContainerLl
        // is still null, so those views go to this LinearLayout itself.
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_settings_switch_block, this, true);

        // Fills the @BindView fields; before this line all four are null.
        ButterKnife.bind(this, this);

        setOrientation(VERTICAL);

        mainSwitchTitle.setText(blockTitle);
        // The state is set before the listener below exists, so the initial value starts no
        // animation and fires no callback.
        mainSwitchButton.setChecked(isBlockSwitchOn);

        mainSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showBlock();
                } else {
                    hideBlock();
                }
                if (onSwitchChangedListenr != null)
                    onSwitchChangedListenr.onCheckedChanged(buttonView, isChecked);
            }
        });
    }

    public void setTitle(String title) {
        mainSwitchTitle.setText(title);
    }

    public void setChecked(boolean value) {
        mainSwitchButton.setChecked(value);
    }

    public boolean isChecked() {
        return mainSwitchButton.isChecked();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        onSwitchChangedListenr = listener;
    }

    @Override
    public void addView(View child) {
        // The container is null only during inflation in init; afterwards, children passed to
        // these overloads, including ones declared inside this view in XML, go into the block.
        if (contentContainerLl == null) {
            super.addView(child);
        } else {
            contentContainerLl.addView(child);
            // Recomputes block visibility after each insertion, so the first child added while the
            // switch is on makes the block appear.
            updateLayout();
        }
    }

    @Override
    public void addView(View child, int index) {
        if (contentContainerLl == null) {
            super.addView(child, index);
        } else {
            contentContainerLl.addView(child, index);
            updateLayout();
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (contentContainerLl == null) {
            super.addView(child, params);
        } else {
            contentContainerLl.addView(child, params);
            updateLayout();
        }
    }

    /**
     * Removes the block's children without changing its visibility; before binding it does
     * nothing.
     */
    public void clearBlock() {
        if(contentContainerLl != null) {
            contentContainerLl.removeAllViews();
        }
    }

    private void updateLayout() {
        // Both conditions must hold: for example, a child added while the switch is off leaves the
        // block GONE.
        if(contentContainerLl.getChildCount() > 0 && mainSwitchButton.isChecked()) {
            blockHolderLayout.setVisibility(VISIBLE);
        } else {
            blockHolderLayout.setVisibility(GONE);
        }
    }

    /**
     * Expands the block from 1 px to its natural height; it returns early if the block is already
     * visible or has no children.
     */
    private void showBlock() {
        //prevent showing empty block
        if(blockHolderLayout.getVisibility() == VISIBLE || contentContainerLl.getChildCount() == 0) {
            return;
        }
        // The parent's exact width with an unspecified height yields the block's full natural
        // height even while it is GONE.
        blockHolderLayout.measure(
                View.MeasureSpec.makeMeasureSpec(((View) blockHolderLayout.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = blockHolderLayout.getMeasuredHeight();
        // Starting at 1 px before turning visible avoids a frame drawn at full height.
        blockHolderLayout.getLayoutParams().height = 1;
        blockHolderLayout.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame restores WRAP_CONTENT so later content changes can resize the
                // block; earlier frames use a fraction of the target, e.g. 0.5 of 300 px gives 150
                // px.
                blockHolderLayout.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                blockHolderLayout.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the framework that this animation changes layout bounds, not only drawing.
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int)(targetHeight / blockHolderLayout.getContext().getResources().getDisplayMetrics().density));
        // Example: 300 px at density 2.0 gives a duration of 150 ms, and a height under one dp
        // gives 0 ms.
        blockHolderLayout.startAnimation(a);
    }

    /**
     * Shrinks the block from its current height to nothing; it returns early if the block is
     * already GONE or empty.
     */
    private void hideBlock() {
        //prevent hiding hidden block
        if(blockHolderLayout.getVisibility() == GONE || contentContainerLl.getChildCount() == 0) {
            return;
        }

        // Starts from the last measured height, the size the block had on screen.
        final int initialHeight = blockHolderLayout.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame sets GONE and restores WRAP_CONTENT, so the block has its full
                // height whenever it is shown again.
                if(interpolatedTime == 1){
                    blockHolderLayout.setVisibility(View.GONE);
                    blockHolderLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }else{
                    // Example: 300 px at interpolated time 0.25 gives 300 - 75 = 225 px.
                    blockHolderLayout.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    blockHolderLayout.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int)(initialHeight / blockHolderLayout.getContext().getResources().getDisplayMetrics().density));
        // The duration follows the same rule as expansion, so 300 px at density 2.0 collapses in
        // 150 ms.
        blockHolderLayout.startAnimation(a);
    }
}
