/*
 * Enumerates two deep-link kinds, RTL and HBO, with no further data.
 */
package com.garrano.si.bo.deeplink;

public enum DeepLinkType {
    RTL, HBO
}
