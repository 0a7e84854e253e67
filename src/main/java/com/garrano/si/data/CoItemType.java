/*
 * Gson model that holds an item's layout type as text and converts it to an int code. ItemType
 * lists both the codes and the strings that getItemType compares against. Codes 0 to 6 and 100
 * equal the matching Content.VIEW_TYPE codes.
 */
package com.garrano.si.data;

import com.google.gson.annotations.SerializedName;

public class CoItemType {

    @SerializedName("ItemType")
    public String itemType;

    /**
     * Compares itemType, ignoring case, against each known string in turn. For example,
     * "TitledCover" yields 2, while "logo" or any other text yields OTHER (100). A null itemType
     * throws NullPointerException.
     */
    public int getItemType() {
        if (this.itemType.equalsIgnoreCase(ItemType._COVER))
            return ItemType.COVER;
        else if (this.itemType.equalsIgnoreCase(ItemType._CARD))
            return ItemType.CARD;
        else if (this.itemType.equalsIgnoreCase(ItemType._TITLED_COVER))
            return ItemType.TITLED_COVER;
        else if (this.itemType.equalsIgnoreCase(ItemType._BANNER))
            return ItemType.BANNER;
        else if (this.itemType.equalsIgnoreCase(ItemType._MESSAGE))
            return ItemType.MESSAGE;
        else if (this.itemType.equalsIgnoreCase(ItemType._BUTTON))
            return ItemType.BUTTON;
        else if (this.itemType.equalsIgnoreCase(ItemType._SEARCH))
            return ItemType.SEARCH;
        else
            return ItemType.OTHER;
    }

    /**
     * CARD is 0 and COVER is 1, so the codes do not follow declaration order. OTHER is 100, well
     * clear of the real types.
     */
    public static class ItemType {

        public static final int COVER = 1;
        public static final int CARD = 0;
        public static final int TITLED_COVER = 2;
        public static final int BANNER = 3;
        public static final int MESSAGE = 4;
        public static final int BUTTON = 5;
        public static final int SEARCH = 6;
        public static final int OTHER = 100;

        public static final String _COVER = "cover";
        public static final String _CARD = "card";
        public static final String _TITLED_COVER = "titledcover";
        public static final String _BANNER = "banner";
        public static final String _MESSAGE = "message";
        public static final String _BUTTON = "button";
        public static final String _SEARCH = "search";
        public static final String _OTTHER = "otther";
    }
}
