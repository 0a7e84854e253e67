/*
 * A two-choice selector with a title: XML attributes give the texts, colours and option text size,
 * and tapping an option marks it selected while resetting the other. Selection changes the text
 * colour and switches between a medium and a regular font, and the optional listener gets a pair
 * of booleans with exactly one set. The first option is selected at the end of init, before any
 * listener can be attached, so that default is never reported.
 */
package com.garrano.si.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mytv.telenor.R;
import com.garrano.assets.customcontrols.TextViewCustom;

public class SettingsOptionSelectorView extends FrameLayout {
    @BindView(R.id.settings_option_selector_title)
    TextView titleTv;

    @BindView(R.id.settings_option1)
    TextViewCustom optionTitle1Tv;

    @BindView(R.id.settings_option2)
    TextViewCustom optionTitle2Tv;

    private String title;
    private String optionsOneTitle;
    private String optionsTwoTitle;
    /**
     * Size in pixels, applied with COMPLEX_UNIT_PX; when attrs is null it and the three colours
     * keep their default 0.
     */
    private float optionsTextSize;

    private int titleColor;
    private int optionsTitleColor;
    private int optionsTitleSelectedColor;

    private OnOptionSelectedListener mOnOptionSelectedListener;

    public SettingsOptionSelectorView(Context context) {
        this(context, null);
    }

    public SettingsOptionSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsOptionSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray attr = getContext().getTheme().obtainStyledAttributes(attrs, com.talrimex.mytv.R.styleable.SettingsOptionSelectorView, 0, 0);
            try {
                // Indices 5, 0 and 3 of the styleable array hold the title and the two option
                // texts.
                title = attr.getString(5);
                optionsOneTitle = attr.getString(0);
                optionsTwoTitle = attr.getString(3);

                titleColor = attr.getColor(6, ContextCompat.getColor(getContext(), R.color.color_gray_060606));
                optionsTitleColor = attr.getColor(2, ContextCompat.getColor(getContext(), R.color.color_gray_ADADAD));
                optionsTitleSelectedColor = attr.getColor(1, ContextCompat.getColor(getContext(), R.color.color_blue_00ace7));
                // The default is 14 sp converted to whole pixels: at a scaled density of 3 that
                // gives 42 px.
                optionsTextSize = attr.getDimensionPixelSize(4, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,context.getResources().getDisplayMetrics()));
            } finally {
                attr.recycle();
            }
        }
        init();
    }

    private void init() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_settings_option_selector, this, true);

        ButterKnife.bind(this, this);

        titleTv.setText(title);
        optionTitle1Tv.setText(optionsOneTitle);
        optionTitle2Tv.setText(optionsTwoTitle);
        optionTitle1Tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFirstOptionSelected();
            }
        });
        optionTitle2Tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSecondOptionSelected();
            }
        });

        titleTv.setTextColor(titleColor);
        optionTitle1Tv.setTextColor(optionsTitleColor);
        optionTitle2Tv.setTextColor(optionsTitleColor);

        // PX is used because the value is already in pixels; the plain setTextSize(float) would
        // treat it as sp and scale it a second time.
        optionTitle1Tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, optionsTextSize);
        optionTitle2Tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, optionsTextSize);
        //set option one selected
        setFirstOptionSelected();
    }

    /**
     * The listener is told before the visuals change, and it is called on every tap, even when
     * this option was already selected.
     */
    public void setFirstOptionSelected() {
        if (mOnOptionSelectedListener != null) {
            mOnOptionSelectedListener.onOptionSelected(true, false);
        }
        optionTitle1Tv.setTextColor(optionsTitleSelectedColor);
        optionTitle1Tv.setFontFamilyCustom(getResources().getString(R.string.font_Roboto_Medium));
        optionTitle2Tv.setTextColor(optionsTitleColor);
        optionTitle2Tv.setFontFamilyCustom(getResources().getString(R.string.font_Roboto_Regular));
    }

    /**
     * Mirror of setFirstOptionSelected with the two options swapped.
     */
    public void setSecondOptionSelected() {
        if (mOnOptionSelectedListener != null) {
            mOnOptionSelectedListener.onOptionSelected(false, true);
        }
        optionTitle2Tv.setTextColor(optionsTitleSelectedColor);
        optionTitle2Tv.setFontFamilyCustom(getResources().getString(R.string.font_Roboto_Medium));
        optionTitle1Tv.setTextColor(optionsTitleColor);
        optionTitle1Tv.setFontFamilyCustom(getResources().getString(R.string.font_Roboto_Regular));
    }

    public void setTitle(String value) {
        titleTv.setText(value);
    }

    public void setOptionOneTitle(String value) {
        optionTitle1Tv.setText(value);
    }

    public void setOptionTwoTitle(String value) {
        optionTitle2Tv.setText(value);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        mOnOptionSelectedListener = listener;
    }


    /**
     * Exactly one flag is true: (true, false) for the first option, (false, true) for the second.
     */
    public interface OnOptionSelectedListener {
        void onOptionSelected(boolean isOptionOneSelected, boolean isOptionTwoSelected);
    }
}
