/*
 * Holds the "Cover" array of link items from an announcement response.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

/**
 * Annoucement LinkResponse
 */
public class AnnoucementLNK {

    @SerializedName("Cover")
    public LNKItem[] covers;
}
