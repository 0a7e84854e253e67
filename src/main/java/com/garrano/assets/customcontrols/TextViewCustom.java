/*
 * A TextView that applies a font asset and a bold, italic or normal text style, taken from XML
 * attributes or set in code. The inflating constructors read the attributes once. The font is
 * fetched through the shared FontManager cache, and the style is applied as a text appearance
 * resource.
 */
package com.garrano.assets.customcontrols;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garrano.assets.utils.FontManager;
import com.garrano.uuxassets.R;

public class TextViewCustom extends TextView {
	private static final String TAG = "TextViewCustom";

	/*
	 * VAR
	 */
	Context mContext;

	/*
	 * CONSTRUCTOR
	 */
	public TextViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		initTextViewCustom(context, attrs);
	}

	public TextViewCustom(Context context) {
		super(context);
		mContext = context;
	}

	public TextViewCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mContext = context;
		initTextViewCustom(context, attrs);
	}

	/*
	 * INIT
	 */
	private void initTextViewCustom(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TextViewCustom);
		final int N = a.getIndexCount();
		// Attributes are handled in the order the TypedArray reports them, so when both are
		// present the font and style calls run in that order.
		for (int i = 0; i < N; ++i) {
			int attribute = a.getIndex(i);
			if (R.styleable.TextViewCustom_fontFamilyCustom == attribute) {
				String strFontFamily = a.getString(attribute);
				setFontFamilyCustom(strFontFamily);
			} else if (R.styleable.TextViewCustom_fontStyleCustom == attribute) {
				int fontStyle = a.getInt(attribute, -1);
				setFontStyleCustom(fontStyle);
			}
		}
		a.recycle();
	}

	/*
	 * HELPER
	 */
	public boolean setFontFamilyCustom(String mFontFamily) {
		FontManager fm = FontManager.sharedInstance(mContext);
		Typeface type = fm.getFont(mFontFamily);
		setTypeface(type);
		return true;
	}

	public void setFontStyleCustom(int style) {
		// Codes map as 0 bold, 1 italic and 2 normal; any other value, including the -1 default
		// passed to getInt, changes nothing.
		switch (style) {
		case 0:
			setTextAppearance(getContext(), R.style.text_bold);
			break;
		case 1:
			setTextAppearance(getContext(), R.style.text_italic);
			break;
		case 2:
			setTextAppearance(getContext(), R.style.text_normal);
			break;
		}
	}

}
