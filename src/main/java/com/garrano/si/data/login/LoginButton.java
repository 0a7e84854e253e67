/*
 * Gson model of one login button: its Action plus the display strings Text, Subtext, Icon and
 * Color, taken as given.
 */
package com.garrano.si.data.login;

import com.google.gson.annotations.SerializedName;
import com.garrano.si.data.BaseContent;

public class LoginButton {
    @SerializedName("Action")
    public BaseContent.Action action;
    @SerializedName("Text")
    public String text;
    @SerializedName("Subtext")
    public String subtext;
    @SerializedName("Icon")
    public String icon;
    @SerializedName("Color")
    public String color;
}
