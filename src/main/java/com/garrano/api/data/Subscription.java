/*
 * Holds one subscription package read from JSON through Gson key names, plus a purchase state kept
 * on the object. getBgImageUrlByRatio picks one of three background image URLs from a screen
 * ratio. getBgImageFilePath names the package's image file in the shared cache folder. The static
 * getSubscriptionById searches the package list held by the WebCMSDataManager singleton, so its
 * result depends on what that list holds when it is called.
 */
package com.garrano.api.data;

import android.content.Context;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.garrano.api.datamanager.AbstractDataManager;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.utils.APIConstant;

public class Subscription extends AbstractModel {

    @SerializedName(value = "package_id")
    public int packageId = 0;
    @SerializedName(value = "package_title")
    public String packageTitle = "";
    @SerializedName(value = "wpcf-price")
    public String price = "";
    @SerializedName(value = "wpcf-information")
    public String information = "";
    @SerializedName(value = "wpcf-package-image")
    public String packageImage = "";
    @SerializedName(value = "wpcf-marketing-price")
    public String marketingPrice = "";
    @SerializedName(value = "wpcf-marketing-information1")
    public String marketingInformation1 = "";
    @SerializedName(value = "wpcf-marketing-information2")
    public String marketingInformation2 = "";
    @SerializedName(value = "wpcf-marketing-package-image")
    public String marketingPackageImage = "";
    @SerializedName(value = "wpcf-selected-image")
    public String selectedImage = "";
    @SerializedName(value = "wpcf-is-all-access")
    public int isAllAccess = 0;
    @SerializedName(value = "wpcf-generic-description")
    public String genericDescription = "";
    @SerializedName(value = "wpcf-subscription-product-pid")
    public String subscriptionProductPid = "";
    @SerializedName(value = "wpcf-product-pid")
    public String productPid = "";
    @SerializedName(value = "wpcf-renewal-date")
    public String renewalDate = "";
    @SerializedName(value = "wpcf-is-basic")
    public int isBasic = 0;
    @SerializedName(value = "wpcf-bg-image-ratio-56")
    public String bgImage56 = "";
    @SerializedName(value = "wpcf-bg-image-ratio-60")
    public String bgImage60 = "";
    @SerializedName(value = "wpcf-bg-image-ratio-65")
    public String bgImage65 = "";
    @SerializedName(value = "wpcf-subscription-type")
    public String subScriptionType = "content-subscription";
    @SerializedName(value = "wpcf-package-icon")
    public String subscriptionIcon = "";
    @SerializedName(value = "package_channels")
    public PackageChannel[] packageChanels;
    public APIConstant.CONTENT_PACKAGE_ITEM_TYPE contentPackageItemType = APIConstant.CONTENT_PACKAGE_ITEM_TYPE.CONTENT_PACKAGE_UNSUBSCRIBED;

    /**
     * forceBg65 wins over the ratio. Otherwise a ratio up to 9/16 (0.5625) gives bgImage56, up to
     * 10/16 (0.625) gives bgImage60, and up to 1 gives bgImage65. Anything above 1 falls back to
     * bgImage56. Example: 0.6 fails the first test and passes the second, so it gets bgImage60,
     * while 1.5 fails all three and gets bgImage56.
     */
    public String getBgImageUrlByRatio(float ratio, boolean forceBg65) {
        String bgImageUrl;
        if (forceBg65) {
            bgImageUrl = bgImage65;
        }
        else if (ratio <= (double) 9 / 16) {
            bgImageUrl = bgImage56;
        }
        else if (ratio <= (double) 10 / 16) {
            bgImageUrl = bgImage60;
        }
        else if (ratio <= 1) {
            bgImageUrl = bgImage65;
        } else {
            bgImageUrl = bgImage56;
        }

        Log.d("SUBSCRIPTION", "[Subscription.getBackgroundImage] ratio: " + ratio + " - " + bgImageUrl);

        return bgImageUrl;
    }

    /**
     * Only builds a path inside the volley cache folder, keyed by packageId; for packageId 7 it
     * ends in volley/SUBSCRIPTION_7.png.
     */
    public String getBgImageFilePath(Context context) {
        return AbstractDataManager.getCacheDir(context).getPath() + "/SUBSCRIPTION_" + packageId + ".png";
    }

    /**
     * Returns the first subscription whose productPid ends with the given id, or null when none
     * does. Because this is a suffix test, an id of monthly matches pkg_monthly, and an empty id
     * matches the first entry.
     */
    public static Subscription getSubscriptionById(String purchasedProductID) {
        Subscription foundSubscription = null;

        for (Subscription subscription : WebCMSDataManager.getInstance().mSubscriptions) {
            if (subscription.productPid.endsWith(purchasedProductID)) {
                foundSubscription = subscription;
                break;
            }
        }

        return foundSubscription;
    }
}
