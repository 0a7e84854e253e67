/*
 * Holds whether the server allows requests, read from the JSON key allowed.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class ServerStatusResponse {
    @SerializedName("allowed")
    public boolean isServerRequestAllowed;
}
