/*
 * Single-method interface for a callback that takes no argument and returns nothing.
 */
package com.garrano.si.interfaces;

public interface Callback {
    void call();
}
