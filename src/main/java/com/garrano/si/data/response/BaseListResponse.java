/*
 * Paging fields shared by list responses: Offset, Limit and Count, plus the Pid of the list.
 */
package com.garrano.si.data.response;

import com.google.gson.annotations.SerializedName;

public class BaseListResponse {
    @SerializedName("Offset")
    public int offset;
    @SerializedName("Limit")
    public int limit;
    @SerializedName("Count")
    public int count;

    @SerializedName("Pid") public String pid;
}
