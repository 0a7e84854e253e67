/*
 * Holds string constants for content type, category and playback mode, plus two lookup classes
 * that turn layout names into int codes. VIEW_TYPE covers a wider set of layouts and PROPOSER_TYPE
 * a smaller subset. Both return code 100 for unknown names, and the names they share with
 * CoItemType.ItemType map to the same codes.
 */
package com.garrano.si.data;

public class Content {


    /**
     * Values for ContentInfo.type. The play factories in BaseContent.Action use MOVIE.
     */
    public static class TYPE {
        public static final String MOVIE = "movie";
        public static final String CHANNEL = "channel";
        public static final String SERIES = "series";
        public static final String EPISODE = "episode";
    }


    public static class CATEGORY {
        public static final String DEFAULT = "default";
        public static final String ADULT = "adult";
    }


    /**
     * Values for ContentInfo.mode. The text of CUTV equals ContentInfo._MODE_CATCHUP.
     */
    public static class MODE {
        public static final String LIVE = "live";
        public static final String VOD = "vod";
        public static final String CUTV = "catchup";
    }

    public static class VIEW_TYPE {
        public static final String COVER = "cover";
        public static final String CARD = "card";
        public static final String CARD_ADV = "cardadvertisement";
        public static final String TITLED_COVER = "titledcover";
        public static final String BANNER = "banner";
        public static final String MESSAGE = "message";
        public static final String BUTTON = "button";
        public static final String ORDER_HINT = "order_hint";
        public static final String SEARCH = "search";
        public static final String OTHER = "otther";
        public static final String LOGO = "logo";
        public static final String NEWSLETTER = "newsletter";

        public static final int COVER_CODE = 1;
        public static final int CARD_CODE = 0;
        public static final int TITLED_COVER_CODE = 2;
        public static final int BANNER_CODE = 3;
        public static final int MESSAGE_CODE = 4;
        public static final int BUTTON_CODE = 5;
        public static final int SEARCH_CODE = 6;
        public static final int LOGO_CODE = 7;
        public static final int NEWSLETTER_CODE = 8;
        public static final int CARD_ADV_CODE = 9;
        public static final int ORDER_HINT_CODE = 10;
        public static final int OTHER_CODE = 100;

        /**
         * Checks type against each name using a whole-string, case-insensitive match, so "card"
         * never matches "cardadvertisement", and "CardAdvertisement" gives 9. OTHER's own text and
         * anything unknown reach the final branch and give 100. A null type throws
         * NullPointerException.
         */
        public static final int getViewTypeCode(String type) {

            if (type.equalsIgnoreCase(COVER)) return COVER_CODE;
            else if (type.equalsIgnoreCase(CARD)) return CARD_CODE;
            else if (type.equalsIgnoreCase(CARD_ADV)) return CARD_ADV_CODE;
            else if (type.equalsIgnoreCase(TITLED_COVER)) return TITLED_COVER_CODE;
            else if (type.equalsIgnoreCase(BANNER)) return BANNER_CODE;
            else if (type.equalsIgnoreCase(MESSAGE)) return MESSAGE_CODE;
            else if (type.equalsIgnoreCase(BUTTON)) return BUTTON_CODE;
            else if (type.equalsIgnoreCase(ORDER_HINT)) return ORDER_HINT_CODE;
            else if (type.equalsIgnoreCase(SEARCH)) return SEARCH_CODE;
            else if (type.equalsIgnoreCase(LOGO)) return LOGO_CODE;
            else if (type.equalsIgnoreCase(NEWSLETTER)) return NEWSLETTER_CODE;
            else return OTHER_CODE;
        }
    }

    /**
     * Layout names for proposers. Their codes equal the VIEW_TYPE codes for the same names.
     */
    public static class PROPOSER_TYPE {
        public static final String COVER = "cover";
        public static final String CARD = "card";
        public static final String TITLED_COVER = "titledcover";
        public static final String BANNER = "banner";
        public static final String OTHER = "other";

        public static final int COVER_CODE = 1;
        public static final int CARD_CODE = 0;
        public static final int TITLED_COVER_CODE = 2;
        public static final int BANNER_CODE = 3;
        public static final int OTHER_CODE = 100;

        /**
         * Recognises only cover, titledcover, card and banner. "other", "logo" or any other text
         * gives 100, and null throws NullPointerException.
         */
        public static final int getLayoutTypeCode(String type) {

            if (type.equalsIgnoreCase(COVER)) return COVER_CODE;
            else if (type.equalsIgnoreCase(TITLED_COVER)) return TITLED_COVER_CODE;
            else if (type.equalsIgnoreCase(CARD)) return CARD_CODE;
            else if (type.equalsIgnoreCase(BANNER)) return BANNER_CODE;
            else return OTHER_CODE;
        }
    }

}
