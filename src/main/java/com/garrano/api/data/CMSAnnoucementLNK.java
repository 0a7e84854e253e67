/*
 * Link response extended with an "Images" object that carries announcement covers.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class CMSAnnoucementLNK extends LNK {

    @SerializedName("Images")
    public AnnoucementLNK images;
}
