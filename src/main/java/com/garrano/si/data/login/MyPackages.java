/*
 * Gson model holding the Action JSON object for MyPackages.
 */
package com.garrano.si.data.login;

import com.google.gson.annotations.SerializedName;
import com.garrano.si.data.BaseContent;

public class MyPackages {
    @SerializedName("Action")
    public BaseContent.Action action;
}
