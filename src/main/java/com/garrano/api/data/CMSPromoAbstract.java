/*
 * Base for promo models that holds the fields both promo shapes share, leaves the identifier rule
 * to subclasses, and picks one image URL by a fixed priority.
 */
package com.garrano.api.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public abstract class CMSPromoAbstract {
    @SerializedName("Pid") protected String pid = "";
    @SerializedName("Title") public String title = "";
    @SerializedName("Image") protected String image = "";
    @SerializedName("image_url") protected String imageUrl = "";
    @SerializedName("Images") public ImageType images;

    public abstract String getPid();

    /**
     * The priority order is Image, then image_url, then the first banner; because null counts as
     * empty, an image of null with an image_url of "a.png" returns "a.png".
     */
    public String getImageUrl() {
        String imageUrl = "";
        if (!TextUtils.isEmpty(image)) {
            imageUrl = image;
        } else if (!TextUtils.isEmpty(this.imageUrl)) {
            imageUrl = this.imageUrl;
        } else if (images != null) {
            imageUrl = images.banners[0].url;
        }
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        // Writes only image_url, so the new value is returned only while Image is empty.
        this.imageUrl = imageUrl;
    }
}
