/*
 * Gson model of the CMS GUI JSON: the login screen data plus the MyPackages and NeedProduct
 * actions.
 */
package com.garrano.si.data.login;

import com.google.gson.annotations.SerializedName;

public class CmsGUI {
    @SerializedName("Login")
    public LoginData loginData;
    @SerializedName("MyPackages")
    public MyPackages myPackages;
    @SerializedName("NeedProduct")
    public NeedProduct needProduct;
}
