/*
 * Downloads images named by the web CMS data and stores them in ImageCacheManager, along with a
 * few bitmap processing helpers. Each public entry point collects URLs from WebCMSDataManager,
 * MessageUtil or a caller argument and hands them to a private downloader. The downloader skips
 * URLs that are already cached and queues a Volley ImageRequest through the inherited
 * addToRequestQueue. When the response arrives, a new thread optionally downsamples or resizes the
 * bitmap and then caches it under its URL.
 */
package com.garrano.si.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.garrano.api.data.CMSAnnoucementLNK;
import com.garrano.api.data.CMSImage;
import com.garrano.api.data.CMSPromoLNK;
import com.garrano.api.data.LNKItem;
import com.garrano.api.datamanager.AbstractDataManager;
import com.garrano.api.datamanager.WebCMSDataManager;

import java.io.ByteArrayOutputStream;

public class ImageDownloadUtil extends AbstractDataManager {
    private static final String LOG_TAG = ImageDownloadUtil.class.getSimpleName();
    int mIindex = 0;
    /**
     * Upper bounds used by the one-argument sampler: a decoded image is halved until both sides
     * are at most 2048 px.
     */
    private int reqWidth = 2048;
    private int reqHeight = 2048;

    /**
     * Scales R, G and B by contrast and adds brightness (in 0–255 units) to each, leaving alpha
     * unchanged, and draws the result into a new bitmap of the same size and config. For example,
     * with contrast 1.2 and brightness -20, a channel value of 100 becomes 100*1.2-20 = 100.
     */
    public static Bitmap changeBitmapContrastBrightness(Bitmap bmp, float contrast, float brightness) {
        ColorMatrix cm = new ColorMatrix(new float[]{contrast, 0, 0, 0, brightness, 0, contrast, 0, 0, brightness, 0, 0, contrast, 0, brightness, 0, 0, 0, 1, 0});
        Bitmap ret = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        Canvas canvas = new Canvas(ret);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(bmp, 0, 0, paint);
        return ret;
    }

    /**
     * Behaves the same as the three-argument overload below.
     */
    @Deprecated
    private void downloadImage(final String url, final boolean isNeedScaleBitmap) {
        if (ImageCacheManager.getInstance().isExistFileAtUrl(url)) {
            return;
        }

        ImageRequest request = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(final Bitmap response) {
                        Log.d(LOG_TAG, "[downloadImage] image : " + url + " size: " + response.getByteCount() / 1024 + " kb");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (isNeedScaleBitmap) {
                                    Bitmap rBitmap = decodeSampledBitmapFromResource(response);
                                    Log.d(LOG_TAG, "[isNeedScaleBitmap][width]: " + rBitmap.getWidth() + " [height]: " + rBitmap.getHeight());
                                    ImageCacheManager.getInstance().putBitmap(url, rBitmap);
                                } else {
                                    ImageCacheManager.getInstance().putBitmap(url, response);
                                }
                            }
                        }).start();
                    }
                },
                0, 0, null, null);

        addToRequestQueue(request, url);
    }

    /**
     * Returns at once when the URL is already cached. Otherwise it queues one request, and on
     * success caches either the downsampled bitmap or the raw response, depending on
     * isNeedScaleBitmap.
     */
    private void downloadImage(final String url, final boolean isNeedScaleBitmap, final boolean isNeedBlur){
        if (ImageCacheManager.getInstance().isExistFileAtUrl(url)) {
            return;
        }

        // A max width and height of 0 let Volley decode at full size. The null decode config takes
        // Volley's default, and the null error listener means a failed download produces no
        // callback here.
        ImageRequest request = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(final Bitmap response) {
                        Log.d(LOG_TAG, "[downloadImage] image : " + url + " size: " + response.getByteCount() / 1024 + " kb");
                        // Scaling re-encodes and decodes the whole bitmap, so that work and the
                        // cache write run on a fresh thread instead of the thread that delivers
                        // the response.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (isNeedScaleBitmap) {
                                    Bitmap rBitmap = decodeSampledBitmapFromResource(response);
                                    Log.d(LOG_TAG, "[isNeedScaleBitmap][width]: " + rBitmap.getWidth() + " [height]: " + rBitmap.getHeight());
                                    ImageCacheManager.getInstance().putBitmap(url, rBitmap);
                                } else {
                                    ImageCacheManager.getInstance().putBitmap(url, response);
                                }
                            }
                        }).start();
                    }
                },
                0, 0, null, null);

        // The URL doubles as the request tag passed to the superclass queue.
        addToRequestQueue(request, url);
    }

    /**
     * Like downloadImage, but before caching it always resizes the bitmap to LayoutUtil's promo
     * slide width, keeping the aspect ratio.
     */
    private void downloadPromoImage(final String url) {
        if (ImageCacheManager.getInstance().isExistFileAtUrl(url)) {
            return;
        }

        ImageRequest request = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(final Bitmap response) {
                        Log.d(LOG_TAG, "[downloadImage] image : " + url + " size: " + response.getByteCount() / 1024 + " kb");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap rBitmap = resizePromoImageBaseOnWidth(response, com.garrano.si.utils.LayoutUtil.getPromoSlideWidth());
                                Log.d(LOG_TAG, "[isNeedScaleBitmap][width]: " + rBitmap.getWidth() + " [height]: " + rBitmap.getHeight());
                                ImageCacheManager.getInstance().putBitmap(url, rBitmap);
                            }
                        }).start();
                    }
                },
                0, 0, null, null);

        addToRequestQueue(request, url);
    }

    /**
     * value is a percentage. (100+value)/100 is squared into a factor, and each colour channel is
     * stretched away from mid-grey by that factor and clamped to 0–255, while alpha is copied. For
     * example, value 20 gives 1.44, and red 200 maps to ((200/255-0.5)*1.44+0.5)*255 ≈ 231.
     */
    private Bitmap adjustedContrast(Bitmap src, double value) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
        Canvas c = new Canvas();
        c.setBitmap(bmOut);
        Paint paint = new Paint(Color.BLACK);
        c.drawBitmap(src, 0, 0, paint);
        value = (100 + value) / 100;
        value *= value;
        // scanning pixels
        for (int xx = 0; xx < width; xx++) {
            for (int yy = 0; yy < height; yy++) {
                // get pixel color
                int pixel = src.getPixel(xx, yy);
                int A = Color.alpha(pixel);
                // apply filter contrast for every channel R, G, B
                int R = Color.red(pixel);
                // Channels are normalised to 0–1 and centred on 0.5 before scaling, so mid-grey
                // stays fixed and both extremes move outward; the clamp catches the overshoot.
                R = (int) (((((R / 255.0) - 0.5) * value) + 0.5) * 255.0);
                if (R < 0) {
                    R = 0;
                } else if (R > 255) {
                    R = 255;
                }
                int G = Color.green(pixel);
                G = (int) (((((G / 255.0) - 0.5) * value) + 0.5) * 255.0);
                if (G < 0) {
                    G = 0;
                } else if (G > 255) {
                    G = 255;
                }
                int B = Color.blue(pixel);
                B = (int) (((((B / 255.0) - 0.5) * value) + 0.5) * 255.0);
                if (B < 0) {
                    B = 0;
                } else if (B > 255) {
                    B = 255;
                }
                // set new pixel color to output bitmap
                bmOut.setPixel(xx, yy, Color.argb(A, R, G, B));
            }
        }
        return bmOut;
    }

    public interface CacheBlurImageListener {
        void finishedCacheBlurImage(String url);
    }

    /**
     * Target bounds for the two-argument sampler; the no-argument constructor means 1024x1024.
     */
    private class ImageSize {
        public int width;
        public int height;

        public ImageSize() {
            this.width = 1024;
            this.height = 1024;
        }

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * For each valid promo, picks the banner whose imageClass matches the device kind ("Tablet" or
     * "Mobile", ignoring case) and downloads it as a width-resized promo image.
     */
    public void downloadPromoImages_v2() {
        Log.d(LOG_TAG, "downloadPromoImages_v2");
        CMSPromoLNK[] cmsPromoLNKs = Util.filterValidPromoLNK(WebCMSDataManager.getInstance().mPromosLNK);
        if (cmsPromoLNKs != null) {
            for (CMSPromoLNK obj : cmsPromoLNKs) {
                LNKItem[] images = obj.images.banners;
                String imgUrl = "";
                if (Util.isTablet(sContext)) {
                    // The loop does not break, so when several banners match, the last one wins.
                    for (LNKItem imgObj : images) {
                        if ("Tablet".equalsIgnoreCase(imgObj.imageClass)) {
                            imgUrl = imgObj.url;
                        }
                    }
                } else {
                    for (LNKItem imgObj : images) {
                        if ("Mobile".equalsIgnoreCase(imgObj.imageClass)) {
                            imgUrl = imgObj.url;
                        }
                    }
                }
                downloadPromoImage(imgUrl);
            }
        }
    }

    public void downloadLoginImages_v2(String imgUrl) {
        Log.d(LOG_TAG, "downloadLoginImages_v2");
        downloadImage(imgUrl, false, false);
    }

    /**
     * Downloads only the CMS images carrying either of two fixed ids, and only those with a
     * non-empty URL.
     */
    public void downloadRegistrationImagesForStep0() {

        Log.d(LOG_TAG, "downloadRegistrationImagesForStep0");
        CMSImage[] cmsImages = WebCMSDataManager.getInstance().mImages;
        if (cmsImages != null) {
            for (CMSImage obj : cmsImages) {
                if ((obj.imageId == 2976 || obj.imageId == 2979) && !TextUtils.isEmpty(obj.url)) {
                    downloadImage(obj.url, false, false);
                }
            }
        }
    }

    /**
     * The three URLs come from message keys and are passed on without an emptiness check.
     */
    public void downloadSubscriptionPackageImagesForStep0() {
        Log.d(LOG_TAG, "downloadSubscriptionPackageImagesForStep1");
        String[] urls = new String[] { MessageUtil.getMessage("registration.selectionoption1.imageurl"), MessageUtil.getMessage("registration.selectionoption2.imageurl"), MessageUtil.getMessage("registration.selectionoption3.imageurl") };
        for (String url : urls) {
            downloadImage(url, false, false);
        }
    }

    public void downloadRegistrationImageForTablet() {
        Log.d(LOG_TAG, "downloadRegistrationImageForTablet");
        downloadImage(WebCMSDataManager.getInstance().getConfig().registrationTabletPortrait, false, false);
    }

    /**
     * For each id in the list, downloads the first CMS image with that id; the break stops the
     * scan after one match, so each entry in the list produces at most one request.
     */
    public void downloadAllRemainingRegistrationImages() {
        Log.d(LOG_TAG, "downloadRemainingRegistrationImages");
        CMSImage[] cmsImages = WebCMSDataManager.getInstance().mImages;
        if (cmsImages != null) {
            int[] array = new int[] {  2982, 2982, 2988, 2991, 2994, 2997, 3000 };
            for (int imageId : array) {
                for (CMSImage obj : cmsImages) {
                    if (imageId == obj.imageId) {
                        downloadImage(obj.url, false, false);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Scales source to newWidthPx and derives the height from the source aspect ratio. For
     * example, 1920x1080 at width 960 gives ratio 0.5 and a 960x540 ARGB_8888 bitmap. The int cast
     * can trim a fractional row, and a zero width or height makes createBitmap throw.
     */
    private Bitmap resizePromoImageBaseOnWidth(Bitmap source, int newWidthPx) {
        float sourceWidth = source.getWidth();
        float sourceHeight = source.getHeight();

        float newHeightPx = newWidthPx * sourceHeight / sourceWidth;

        Bitmap final_bitmap = Bitmap.createBitmap(newWidthPx, (int) newHeightPx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(final_bitmap);

        float ratio = (float) newWidthPx / sourceWidth;

        Matrix matrix = new Matrix();
        // Because ratio*sourceHeight equals newHeightPx, the vertical offset works out to about
        // zero. The scale is applied before the translation because preScale prepends it.
        matrix.postTranslate(0, (newHeightPx - ratio * sourceHeight) / 2);
        matrix.preScale(ratio, ratio);

        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(source, matrix, paint);
        return final_bitmap;
    }

    /**
     * Downsamples by a power of two until the bitmap fits imgSize; the no-argument overload below
     * does the same against reqWidth/reqHeight.
     */
    private Bitmap decodeSampledBitmapFromResource(Bitmap bitmap, ImageSize imgSize) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // BitmapFactory only decodes encoded bytes, so the bitmap is first re-encoded. PNG is
        // lossless, so the quality argument 0 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        byte[] byteArray = stream.toByteArray();

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth/outHeight without allocating pixels, giving
        // calculateInSampleSize the real dimensions.
        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, imgSize);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);

    }

    private Bitmap decodeSampledBitmapFromResource(Bitmap bitmap) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        byte[] byteArray = stream.toByteArray();

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);

    }

    /**
     * Doubles the sample size while either side still exceeds the bound. For example, 4000x3000
     * against 2048 becomes 2000x1500 after one halving and returns 2. Zero dimensions, or
     * dimensions already within the bound, return 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options) {

        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // halve until both dimensions fit into the requested size
        while (height > reqHeight || width > reqWidth) {
            height /= 2;
            width /= 2;
            inSampleSize *= 2;
        }

        return inSampleSize;
    }

    private int calculateInSampleSize(BitmapFactory.Options options, ImageSize imgSize) {

        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // halve until both dimensions fit into the requested size
        while (height > imgSize.height || width > imgSize.width) {
            height /= 2;
            width /= 2;
            inSampleSize *= 2;
        }

        return inSampleSize;
    }

    /**
     * Downloads the image of each valid announcement whose image URL is non-empty.
     */
    public void downloadAvailableAnnouncements() {
        Log.d(LOG_TAG, "downloadAvailableAnnouncements");
        CMSAnnoucementLNK[] announcements = Util.filterValidAnnoucementLNK(WebCMSDataManager.getInstance().mAnnouncementsLNK);
        for (CMSAnnoucementLNK annou : announcements) {
            if (!TextUtils.isEmpty(annou.image)) {
                downloadImage(annou.image, false, false);
            }
        }
    }
}
