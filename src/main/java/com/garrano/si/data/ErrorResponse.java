/*
 * Gson model of an error body, mapping the HTTP status, a numeric status code, a message and a
 * subscription-required value kept as a string.
 */
package com.garrano.si.data;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {

    @SerializedName("HttpStatusCode")
    public int httpStatusCode;

    @SerializedName("StatusCode")
    public int statusCode;

    @SerializedName("StatusMessage")
    public String statusMessage;

    @SerializedName("SubscriptionRequired")
    public String subscriptionRequired;

}
