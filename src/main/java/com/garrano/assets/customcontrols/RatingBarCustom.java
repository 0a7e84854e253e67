/*
 * A horizontal row of five text views used as star icons, where each star is a glyph drawn from an
 * icon font rather than an image. The row is built once at construction. Every setter then walks
 * all five stars and applies the same text, size, color, font or spacing, so this class offers no
 * way to style a single star.
 */
package com.garrano.assets.customcontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RatingBarCustom extends LinearLayout {

    private Context mContext;

    private TextViewCustom[] mStars;

    private final int COUNT_STARS = 5;

    /*
     * CONSTRUCTOR
	 */
    public RatingBarCustom(Context context) {
	super(context);
	mContext = context;
	initRatingBarCustom();
    }

    public RatingBarCustom(Context context, AttributeSet attrs) {
	super(context, attrs);
	mContext = context;
	initRatingBarCustom();
    }

    /*
	 * INIT
	 */
    private void initRatingBarCustom() {
	setOrientation(LinearLayout.HORIZONTAL);

	//create 5 stars
	mStars = new TextViewCustom[COUNT_STARS];
	for (int i = 0 ; i < COUNT_STARS; i ++){
	    // The one-argument constructor reads no XML attributes, so each star starts with the
	    // default font until setFontFamily is called.
	    TextViewCustom tvStar = new TextViewCustom(mContext);
	    mStars[i] = tvStar;
	    addView(tvStar);
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    tvStar.setLayoutParams(params);
	}
    }

    /*
	 * SET UP STAR
	 */
    //set starIcon
    public void setIconFromFont(String icon){
	for (int i = 0 ; i < COUNT_STARS; i ++){
	    TextViewCustom tvStar = mStars[i];
	    tvStar.setText(icon);
	}
    }

    //set size of star
    public void setIconSize(int size){
	for (int i = 0 ; i < COUNT_STARS; i ++){
	    TextViewCustom tvStar = mStars[i];
	    // TextView.setTextSize with a single number treats it as scaled pixels, so 24 means 24sp.
	    tvStar.setTextSize(size);
	}
    }

    //set color for normal star
    public void setIconColor(ColorStateList colorList){
	for (int i = 0 ; i < COUNT_STARS; i ++){
	    TextViewCustom tvStar = mStars[i];
	    tvStar.setTextColor(colorList);
	}
    }

    //set color for normal star
    public void setIconColor(int color){
	for (int i = 0 ; i < COUNT_STARS; i ++){
	    TextViewCustom tvStar = mStars[i];
	    tvStar.setTextColor(color);
	}
    }

    //set font family
    public void setFontFamily(String fontFamilyName){
	for (int i = 0 ; i < COUNT_STARS; i ++){
	    TextViewCustom tvStar = mStars[i];
	    tvStar.setFontFamilyCustom(fontFamilyName);
	}
    }

    //set padding
    public void setSpaceBetweenStar (int spaceInPixel){
	for (int i = 0 ; i < COUNT_STARS; i ++){
	    TextViewCustom tvStar = mStars[i];
	    // Only right padding is set, so the gap follows each star, including the last; 8 gives 8
	    // pixels after every star.
	    tvStar.setPadding(0,0,spaceInPixel,0);
	}
    }
}
