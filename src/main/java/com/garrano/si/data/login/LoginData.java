/*
 * Gson model of the login screen: the message list, the forgot-password action and the button
 * list; a list absent from the JSON stays null.
 */
package com.garrano.si.data.login;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginData {
    @SerializedName("Messages")
    public List<LoginMessage> messages;
    @SerializedName("ForgotPassword")
    public ForgotPassword forgotPassword;
    @SerializedName("Buttons")
    public List<LoginButton> buttons;
}
