/*
 * Wraps the JSON "ca_product" string array.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class Attribute {

    @SerializedName("ca_product")
    public String[] caProduct;

    /**
     * Arrays.toString prints each element, or "null" for a null array, e.g.
     * Attribute{caProduct=[a, b]}.
     */
    @Override
    public String toString() {
        return "Attribute{" +
                "caProduct=" + Arrays.toString(caProduct) +
                '}';
    }
}
