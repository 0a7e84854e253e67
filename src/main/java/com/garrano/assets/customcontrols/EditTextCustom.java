/*
 * An EditText whose typeface comes from a font asset, read from the fontFamilyCustom XML attribute
 * when inflated or set later in code. The font lookup and its caching are left to the shared
 * FontManager.
 */
package com.garrano.assets.customcontrols;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.garrano.assets.utils.FontManager;
import com.garrano.uuxassets.R;

public class EditTextCustom extends EditText {
	
	/*
	 * VAR
	 */
	Context mContext;
	
	/*
	 * CONSTRUCTOR
	 */
	public EditTextCustom(Context context) {
		super(context);
		mContext = context;
	}

	public EditTextCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initEdittextCustom(context, attrs);
	}

	public EditTextCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		mContext = context;
		initEdittextCustom(context, attrs);
	}
	
	/*
	 * INIT
	 */
	private void initEdittextCustom(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTextCustom);
		final int N = a.getIndexCount();
		// Only indices actually present in the XML are visited, so an absent attribute leaves the
		// default typeface untouched.
		for (int i = 0; i < N; ++i){
			int attribute = a.getIndex(i);
			if (R.styleable.EditTextCustom_fontFamilyCustom == attribute){
				String strFontFamily = a.getString(attribute);
				setFontFamilyCustom(context,strFontFamily);
			}
		}
		a.recycle();
	}
	
	public boolean setFontFamilyCustom(Context context, String mFontFamily) {
		// The lookup uses the context kept at construction, and an empty or null name yields the
		// default typeface.
		FontManager fm = FontManager.sharedInstance(mContext);
		Typeface type = fm.getFont(mFontFamily);
		setTypeface(type);
		return true;
	}

}
