/*
 * Paged list of ProposerItem entries read from the List key; getList returns that same list, which
 * is null when the key is absent.
 */
package com.garrano.si.data.response;

import com.google.gson.annotations.SerializedName;
import com.garrano.si.data.ProposerItem;

import java.util.List;

public class ProposerItemListResponse extends BaseListResponse {
    @SerializedName("List")
    public List<ProposerItem> list;

    public List<ProposerItem> getList() {
        return list;
    }
}
