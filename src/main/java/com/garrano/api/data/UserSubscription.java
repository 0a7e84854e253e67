/*
 * Maps one subscription the user holds: its expiration date plus content and product pids, each
 * defaulting to an empty string.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class UserSubscription extends AbstractModel {

    @SerializedName(value = "ExpirationDate")
    public String expirationDate = "";
    @SerializedName(value = "ContentPid")
    public String contentPid = "";
    @SerializedName(value = "ProductPid")
    public String productPid = "";

}
