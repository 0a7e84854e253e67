package com.garrano.si.utils;

import java.util.Locale;

/**
 * Date helpers that follow the app language.
 */
public class DateUtil {

    /**
     * The locale of the selected app language, from its first two characters, as Util.setAppLang
     * applies it. For example, "hu_hu" gives Hungarian.
     */
    public static Locale getLocale() {
        return new Locale(Constant.SELECTED_LANG.substring(0, 2));
    }
}
