/*
 * One page of posters from a JSON list, with limit, count and offset paging values.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class Asset {

    @SerializedName("Limit")
    public long limit = 0;

    @SerializedName("Count")
    public long count = 0;

    @SerializedName("Offset")
    public int offset = 0;

    @SerializedName("List")
    public Poster[] list;
}
