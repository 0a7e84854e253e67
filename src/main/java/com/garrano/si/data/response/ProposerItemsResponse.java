/*
 * Content response whose Content key holds the paged ProposerItem list; the status fields are
 * inherited.
 */
package com.garrano.si.data.response;

import com.google.gson.annotations.SerializedName;

public class ProposerItemsResponse extends BaseContentResponse {
    @SerializedName("Content")
    public ProposerItemListResponse content;

    public ProposerItemListResponse getContent() {
        return content;
    }
}
