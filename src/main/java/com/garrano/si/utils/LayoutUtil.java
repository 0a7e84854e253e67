/*
 * Turns two size strings into promo slide dimensions scaled to the current screen: a CMS value
 * from the web config and a built-in base chosen by device kind. Both are split into digit and
 * non-digit tokens when the class loads. Width comes from the base width scaled by screen size
 * over the base resolution, and height keeps the CMS image's aspect ratio at that width.
 */
package com.garrano.si.utils;

import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.OTTApplication;

public class LayoutUtil {

    /**
     * Read once when the class is first used, so the CMS config must already be loaded by then.
     */
    private static String imgParamCMS = WebCMSDataManager.getInstance().getConfig().promoParam;
    /**
     * Splits at every digit/non-digit boundary, so "960x536@1080" becomes
     * ["960","x","536","@","1080"].
     */
    private static String[] imgSizeCMS = imgParamCMS.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)");

    private static String imgParamBase = Util.isTablet(OTTApplication.sContext) ? "1146x640@1920" : "960x536@1080";
    private static String[] imgSizeBase = imgParamBase.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)");

    /**
     * Static fields initialise in textual order, so this must stay below imgSizeBase, which
     * getStandardResolution reads. On a phone with SCREEN_W 1080 it is 1080/1080 = 1.0.
     */
    public static double appRatio = (double) (Util.isTablet(OTTApplication.sContext) ? Constant.SIZE.SCREEN_H : Constant.SIZE.SCREEN_W) / (double) getStandardResolution();

    private static int getCMSImageHeight() {
        // With a colon, the height token is read from index 3 instead of 2, and the width token
        // from index 1 instead of 0.
        if (imgParamCMS.contains(":")) {
            return Integer.parseInt(imgSizeCMS[3]);
        } else {
            // Format WxH
            return Integer.parseInt(imgSizeCMS[2]);
        }
    }

    private static int getCMSImageWidth() {
        if (imgSizeBase.length >= 4) {
            if (imgParamCMS.contains(":")) {
                return Integer.parseInt(imgSizeCMS[1]);
            } else {
                // Format WxH
                return Integer.parseInt(imgSizeCMS[0]);
            }
        } else {
            return 0;
        }
    }

    private static int getBaseImageWidth() {
        return imgSizeBase.length >= 4 ? Integer.parseInt(imgSizeBase[0]) : 0;
    }

    private static int getBaseImageHeight() {
        return imgSizeBase.length >= 4 ? Integer.parseInt(imgSizeBase[2]) : 0;
    }

    /**
     * Scales the base width by the screen height on tablets, or the screen width otherwise, over
     * the base resolution, using integer math. For example, a tablet with SCREEN_H 1200 gives
     * 1146*1200/1920 = 716.
     */
    private static int getWidth() {
        int baseWidth = getBaseImageWidth();
        int baseResolution = getStandardResolution();

        if (baseWidth > 0 && baseResolution > 0) {
            if (Util.isTablet(OTTApplication.sContext)) {
                baseWidth = (baseWidth * Constant.SIZE.SCREEN_H / baseResolution);
            } else {
                baseWidth = (baseWidth * Constant.SIZE.SCREEN_W / baseResolution);
            }
        }
        return baseWidth;
    }

    /**
     * Integer division truncates; for example, CMS 1146x640 at width 716 gives 640*716/1146 = 399.
     */
    private static int getHeight() {
        // keep the aspect ratio of the CMS image at the scaled width
        return getCMSImageHeight() * getWidth() / getCMSImageWidth();
    }

    private static int getStandardResolution() {
        if (imgParamBase.contains("@")) {
            // Format WxH@BaseW
            return Integer.parseInt(imgSizeBase[4]);
        } else {
            return 0;
        }
    }

    public static int getPromoSlideWidth() {
        return getWidth();
    }

    public static int getPromoSlideHeight() {
        return getHeight();
    }

    public static double promoRatio() {
        double ratio;
        if (Util.isTablet(OTTApplication.sContext)) {
            ratio = (double) Constant.SIZE.SCREEN_H / (double) getStandardResolution();
        } else {
            ratio = (double) Constant.SIZE.SCREEN_W / (double) getStandardResolution();
        }
        return ratio;
    }

}
