/*
 * Promo item model whose getPid prefers promo_element_id over the inherited Pid and which names
 * its cached image file after the promo title.
 */
package com.garrano.api.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.garrano.api.datamanager.AbstractDataManager;

public class CMSPromo extends CMSPromoAbstract {
    @SerializedName("promo_title") public String promoTitle = "";
    /**
     * This field is private, yet Gson fills it anyway because it reflects on fields regardless of
     * access.
     */
    @SerializedName("promo_element_id") private String promoElementId = "";
    @SerializedName("promo_content_type") public String promoContentType = "";
    @SerializedName("promo_start") public String promoStart = "";
    @SerializedName("promo_end") public String promoEnd = "";
    @SerializedName("promo_status") public boolean promoStatus = false;
    @SerializedName("ShortDescription") public String shortDescription = "";
    @SerializedName("AgeRatingPid") public String ageRatingPid = "";
    public Poster poster;

    @Override
    public String getPid() {
        // TextUtils.isEmpty treats both null and "" as empty, so promoElementId "" with pid "P1"
        // returns "P1", while "E7" returns "E7".
        return TextUtils.isEmpty(promoElementId) ? pid : promoElementId;
    }

    public String getProImageFilePath(Context context) {
        // The path depends on promoTitle alone, so two promos with equal titles resolve to the
        // same file.
        return AbstractDataManager.getCacheDir(context).getPath() + "/PROMO_" + this.promoTitle + ".png";
    }

}
