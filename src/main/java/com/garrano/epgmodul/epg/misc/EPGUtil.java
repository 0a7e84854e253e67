package com.garrano.epgmodul.epg.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time texts, icons and image loading for the EPG view.
 */
public class EPGUtil {

    /**
     * Hours and minutes, e.g. "20:30".
     */
    public static String getShortTime(long timeMillis) {
        return new SimpleDateFormat("HH:mm").format(new Date(timeMillis));
    }

    /**
     * Month and day, e.g. "04.12.".
     */
    public static String getPartDate(long timeMillis) {
        return new SimpleDateFormat("MM.dd.").format(new Date(timeMillis));
    }

    /**
     * Draws the drawable at its own size into a new bitmap.
     */
    public static Bitmap getBitmapFromDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Loads the image scaled to fit within width x height and hands it to the target.
     */
    public static void loadImageInto(Context context, String url, int width, int height, Target target) {
        Picasso.with(context)
                .load(url)
                .resize(width, height)
                .centerInside()
                .into(target);
    }
}
