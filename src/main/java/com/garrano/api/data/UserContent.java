/*
 * Holds a user's playback rights, purchase options, tags and price for one content item, as read
 * from JSON.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class UserContent extends AbstractModel {

    @SerializedName(value = "PlaybackRights")
    public PlaybackRight[] playbackRights;
    @SerializedName(value = "HasRights")
    public boolean hasRights = false;

    @SerializedName(value = "PurchaseOptions")
    public Map<String, String>[] purchaseOptions;

    @SerializedName(value = "Tags")
    public Map<String, String> tags;

    @SerializedName(value = "Price")
    public String price;

    /**
     * Drops the last three characters and parses the rest, so 150.00 gives 150. A null price, or
     * one of three or fewer characters, gives 0. A non-numeric remainder makes parseInt throw
     * NumberFormatException.
     */
    public int getPriceAsInt() {
        if (price != null && price.length() > 3) {
            return Integer.parseInt(price.substring(0, price.length() - 3));
        }
        return 0;
    }
}
