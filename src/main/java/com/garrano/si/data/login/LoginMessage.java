/*
 * Gson model of one login message; isRobotoNormal holds the JSON IsBold flag.
 */
package com.garrano.si.data.login;

import com.google.gson.annotations.SerializedName;

public class LoginMessage {
    @SerializedName("Text")
    public String text;
    @SerializedName("Color")
    public String color;
    @SerializedName("IsBold")
    public boolean isRobotoNormal;
}
