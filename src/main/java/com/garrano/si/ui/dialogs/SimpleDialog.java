/*
 * Builds a dialog from chained calls. Each with* method appends a freshly styled title,
 * description or button to its container and makes that container visible, so items appear in call
 * order. Titles and descriptions share one container, so their relative order is the order of the
 * calls. Every button dismisses the dialog after its own listener runs. The image is a single
 * view, so only the last bitmap given is shown.
 */
package com.garrano.si.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mytv.telenor.R;

public class SimpleDialog extends Dialog {

    /**
     * Holds titles and descriptions together, in the order they were added.
     */
    @BindView(R.id.simple_dialog_textContainerLl) LinearLayout  textContainerLl;
    @BindView(R.id.simple_dialog_buttonContainerLl) LinearLayout buttonContainerLl;
    @BindView(R.id.simple_imageIv) ImageView                     simpleImageView;

    public SimpleDialog(@NonNull Context context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.simple_dialog);

        // Binding follows setContentView because the lookups search the dialog's content.
        ButterKnife.bind(this, this);
    }

    /**
     * Each call adds another view, so calling it twice shows two titles.
     */
    public SimpleDialog withTitle(String title) {
        TextView titleTv = createTitle(title);
        textContainerLl.addView(titleTv);
        textContainerLl.setVisibility(View.VISIBLE);

        return this;
    }

    public SimpleDialog withDescription(String description) {
        TextView descriptionTV = createDescription(description);
        textContainerLl.addView(descriptionTV);
        textContainerLl.setVisibility(View.VISIBLE);

        return this;
    }

    /**
     * Replaces any earlier bitmap rather than adding a second image.
     */
    public SimpleDialog withImage(Bitmap image) {
        simpleImageView.setImageBitmap(image);
        simpleImageView.setVisibility(View.VISIBLE);

        return this;
    }

    /**
     * The listener may be null. The dialog is dismissed either way, after the listener returns.
     */
    public SimpleDialog withButton(String text, final View.OnClickListener clickListener) {
        Button button = createButton(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dismiss();
            }
        });
        buttonContainerLl.addView(button);
        buttonContainerLl.setVisibility(View.VISIBLE);

        return this;
    }

    /**
     * Creates 20 sp bold text in the accent colour, with a bottom margin that separates it from
     * the next item. The font is loaded on every call from the asset path named in a string
     * resource, and createFromAsset throws if that asset is missing.
     */
    private TextView createTitle(String title) {
        TextView titleTv = new TextView(getContext());
        titleTv.setText(title);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_blue_00ace7));
        titleTv.setTypeface(Typeface.createFromAsset(getContext().getAssets(),  getContext().getString(R.string.font_App_Bold)));
        titleTv.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                              ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.simple_dialog_margin));
        titleTv.setLayoutParams(params);

        return titleTv;
    }

    /**
     * Creates 16 sp regular text. Unlike the title it gets no margin, so consecutive descriptions
     * sit flush.
     */
    private TextView createDescription(String description) {
        TextView descriptionTv = new TextView(getContext());
        descriptionTv.setText(description);
        descriptionTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        descriptionTv.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        descriptionTv.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getContext().getString(R.string.font_App_Normal)));
        descriptionTv.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                              ViewGroup.LayoutParams.WRAP_CONTENT);
        descriptionTv.setLayoutParams(params);

        return descriptionTv;
    }

    /**
     * Creates a full-width button with a fixed height from a dimension resource. The bottom margin
     * spaces stacked buttons apart.
     */
    private Button createButton(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        button.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getContext().getString(R.string.font_App_Normal)));
        button.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_background_default_with_shape));

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                              getContext().getResources().
                                                      getDimensionPixelSize(R.dimen.simple_dialog_button_height));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, 0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.simple_dialog_margin));
        button.setLayoutParams(params);

        return button;
    }
}
