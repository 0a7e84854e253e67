/*
 * A Button that takes its typeface from a font asset, named either in the fontFamilyCustom XML
 * attribute or passed in code. Loading goes through the shared FontManager, which caches each
 * typeface by name, so buttons that use the same font share one Typeface.
 */
package com.garrano.assets.customcontrols;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.garrano.assets.utils.FontManager;
import com.garrano.uuxassets.R;

public class ButtonCustom extends Button {
	private static final String TAG = "ButtonCustom";

	/*
	 * VAR
	 */
	Context mContext;

	/*
	 * CONSTRUCTOR
	 */
	public ButtonCustom(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		initButtonCustom(context, attrs);
	}

	public ButtonCustom(Context context) {
		// Built from code there are no attributes, so the font stays the platform default until
		// setFontFamilyCustom is called.
		super(context);
		mContext = context;
	}

	public ButtonCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mContext = context;
		initButtonCustom(context, attrs);
	}

	/*
	 * INIT
	 */
	private void initButtonCustom(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ButtonCustom);
		final int N = a.getIndexCount();
		for (int i = 0; i < N; ++i) {
			int attribute = a.getIndex(i);
			if (R.styleable.ButtonCustom_fontFamilyCustom == attribute) {
				String strFontFamily = a.getString(attribute);
				setFontFamilyCustom(strFontFamily);
			}
		}
		// Recycling hands the TypedArray back for reuse, so it must not be read after this.
		a.recycle();
	}

	public boolean setFontFamilyCustom(String mFontFamily) {
		FontManager fm = FontManager.sharedInstance(mContext);
		Typeface type = fm.getFont(mFontFamily);
		setTypeface(type);
		return true;
	}

}
