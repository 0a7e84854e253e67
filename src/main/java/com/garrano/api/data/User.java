/*
 * Maps a user account's JSON, including nested custom data and push group choices, through Gson
 * key names. The inner classes are non-static, so each of their instances belongs to an enclosing
 * User.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends AbstractModel {

    /**
     * Plain string constants for login modes; no code here ties them to the mode or login fields.
     */
    public class LOGIN_MODE {
        public static final String OPEN = "open";
        public static final String INSIDE = "inside";
    }

    public class CustomData {
        @SerializedName(value = "AdultAgeVerified")
        public String adultAgeVerified = "";
        @SerializedName(value = "AdultPIN")
        public String adultPIN = "";
    }

    public class PushGroup {
        @SerializedName(value = "Id")
        public String id;
        @SerializedName(value = "Code")
        public String code;
        @SerializedName(value = "Name")
        public String name;
        @SerializedName(value = "Checked")
        public boolean isChecked;

        /**
         * Writes only Id and Checked and leaves out Code and Name. If put fails, the exception is
         * printed and the object is returned with whatever was already added.
         */
        public JSONObject toJSONObj() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("Id", id);
                obj.put("Checked", isChecked);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    @SerializedName(value = "AccountId")
    public String accountId = "";
    @SerializedName(value = "Email")
    public String email = "";
    /**
     * Accepts either Username or UserName as the JSON key.
     */
    @SerializedName(value = "Username", alternate = "UserName")
    public String userName = "";
    @SerializedName(value = "FirstName")
    public String firstName = "";
    @SerializedName(value = "LastName")
    public String lastName = "";
    @SerializedName(value = "PhoneNumber")
    public String phoneNumber = "";
    @SerializedName(value = "MaxPlaybackSessions")
    public int maxPlaybackSessions = 0;
    @SerializedName(value = "AccountStatus")
    public int accountStatus = 0;

    @SerializedName(value = "AutomaticChannelSortable")
    public String automaticChannelShortable;
    @SerializedName(value = "Mode")
    public String mode;
    @SerializedName(value = "Login")
    public String login;
    @SerializedName(value = "CustomData")
    public CustomData customData;
    @SerializedName(value = "Newsletter")
    public boolean newsletter;
    // Account deletion
    @SerializedName(value = "DeleteRequestTime")
    public long deleteRequestTime;
    @SerializedName(value = "DeleteRequest")
    public boolean isDeleteRequested;

    /**
     * Null when the JSON has no PushGroups list.
     */
    @SerializedName(value = "PushGroups")
    public List<PushGroup> pushGroups;
}
