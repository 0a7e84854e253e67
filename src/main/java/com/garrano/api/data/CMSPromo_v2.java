/*
 * Promo model whose getPid returns the inherited Pid unchanged, with no fallback key, alongside
 * description and age-rating fields.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class CMSPromo_v2 extends CMSPromoAbstract {
    @SerializedName("ShortDescription") public String shortDescription = "";
    @SerializedName("AgeRatingPid") public String ageRatingPid = "";

    @Override
    public String getPid() {
        return pid;
    }
}
