/*
 * Model that adds an Images field, read as PromoLNK, to what LNK declares.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class CMSPromoLNK extends LNK {
    @SerializedName("Images") public PromoLNK images;

}
