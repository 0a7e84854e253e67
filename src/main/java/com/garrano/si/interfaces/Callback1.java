/*
 * Generic variant of Callback that receives one value of type T.
 */
package com.garrano.si.interfaces;

public interface Callback1<T> {
    void call(T value);
}
