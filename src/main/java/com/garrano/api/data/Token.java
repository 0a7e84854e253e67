/*
 * Carries the access token, its expiration, the refresh token and the customer id. Gson fills it,
 * and it is passed between Android components as a Parcelable.
 */
package com.garrano.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;

public class Token extends AbstractModel implements Parcelable {

    @SerializedName(value = "CustomerId")
    public String customerId = "";
    @SerializedName(value = "TokenExpiration")
    public String tokenExpiration = "";
    @SerializedName(value = "Token")
    public String token = "";
    /**
     * Unlike the other fields it has no empty-string default, so it stays null when absent.
     */
    @SerializedName(value = "RefreshToken")
    public String refreshToken;

    public Token() {
    }

    /**
     * Reads the four strings in exactly the order writeToParcel writes them; changing one order
     * without the other swaps fields.
     */
    protected Token(Parcel in) {
        customerId = in.readString();
        tokenExpiration = in.readString();
        token = in.readString();
        refreshToken = in.readString();
    }

    /**
     * True only when token, tokenExpiration and refreshToken are all non-null and non-empty;
     * customerId is not checked.
     */
    public boolean isCredentialsAvailable() {
        return (!Strings.isNullOrEmpty(token) && !Strings.isNullOrEmpty(tokenExpiration) && !Strings.isNullOrEmpty(refreshToken));
    }

    public static final Creator<Token> CREATOR = new Creator<Token>() {
        @Override
        public Token createFromParcel(Parcel in) {
            return new Token(in);
        }

        @Override
        public Token[] newArray(int size) {
            return new Token[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customerId);
        dest.writeString(tokenExpiration);
        dest.writeString(token);
        dest.writeString(refreshToken);
    }

    @Override
    public String toString() {
        return "Token{" +
                "customerId='" + customerId + '\'' +
                ", tokenExpiration='" + tokenExpiration + '\'' +
                ", token='" + token + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                '}';
    }
}
