/*
 * CMS announcement record that adds text, start and end strings, button text, image URL and a
 * takeover value to the base model, read from snake_case JSON keys.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class CMSAnnoucement extends AbstractModel {
    /**
     * Unannotated, so Gson maps the key "poster" by its field name.
     */
    public Poster poster;
    @SerializedName("aid")
    public String aid = "";
    @SerializedName("text")
    public String text = "";
    @SerializedName("announcement_start")
    public String announcementStart = "";
    @SerializedName("announcement_end")
    public String announcementEnd = "";
    @SerializedName("post_title")
    public String postTitle;
    @SerializedName("elementid")
    public String elementID = "";
    @SerializedName("button_text")
    public String buttonText = "";
    @SerializedName("image_url")
    public String imageUrl = "";
    @SerializedName("takeover")
    public String takeOver = "";
}
