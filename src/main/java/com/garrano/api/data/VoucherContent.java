/*
 * Holds the product pid and duration granted by a voucher, both as strings.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class VoucherContent {
    @SerializedName(value = "ProductPid")
    public String productPid = "";
    @SerializedName(value = "Duration")
    public String duration = "";
}
