/*
 * JSON age rating: a numeric age, 0 if absent, and pid.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class AgeRating {

    @SerializedName("Age")
    public int age = 0;

    @SerializedName("Pid")
    public String pId;
}
