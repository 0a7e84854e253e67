/*
 * Status fields shared by content responses: the message text and the HTTP status code from the
 * JSON.
 */
package com.garrano.si.data.response;

import com.google.gson.annotations.SerializedName;

public class BaseContentResponse {
    @SerializedName("StatusMessage")
    public String status_message;
    @SerializedName("HttpStatusCode")
    public int http_status_code;
}
