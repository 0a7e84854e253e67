/*
 * Base JSON record of pid, title and image strings; pid is returned as the section item id.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

/**
 * Abstract model contain base data
 */
public class AbstractModel implements ISection {

    @SerializedName("Pid")
    public String pid = "";

    @SerializedName("Title")
    public String title = "";

    @SerializedName("Image")
    public String image = "";

    /**
     * Unannotated, so Gson maps it by its field name.
     */
    public String searchType;

    @Override
    public String getSectionItemId() {
        return pid;
    }
}
