/*
 * Maps a voucher response: the voucher content plus HTTP status, severity, status code and
 * message. Unlike most models here, it does not extend AbstractModel.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class Voucher {

    @SerializedName(value = "Content")
    public VoucherContent voucherContent;
    @SerializedName(value = "HttpStatusCode")
    public int httpStatusCode = 0;
    @SerializedName(value = "Severity")
    public int severity = 0;
    @SerializedName(value = "StatusCode")
    public int statusCode = 0;
    @SerializedName(value = "StatusMessage")
    public String statusMessage = "";

}
