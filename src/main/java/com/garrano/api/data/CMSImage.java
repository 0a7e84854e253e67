/*
 * Gson model for an image entry whose getImageFilePath builds a cache-file location from imageId
 * alone. For example, id 12 gives <cache dir>/REGPOPUP_12.png, whatever url or version hold.
 */
package com.garrano.api.data;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.garrano.api.datamanager.AbstractDataManager;

public class CMSImage extends AbstractModel {
    @SerializedName("imageid") public int imageId = 0;
    @SerializedName("url") public String url = "";
    @SerializedName("version") public int version = 0;
    @SerializedName("pathtoreplace") public String pathToReplace = "";

    public String getImageFilePath(Context context) {
        return AbstractDataManager.getCacheDir(context).getPath() + "/REGPOPUP_" + imageId + ".png";
    }
}
