/*
 * Marker class with no fields; only its type is meaningful.
 */
package com.garrano.si.events;

public class ShowGeoBlockPopup {
    public ShowGeoBlockPopup() {
    }
}
