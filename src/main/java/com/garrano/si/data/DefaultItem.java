/*
 * Concrete BaseContent that reports its pid as its id.
 */
package com.garrano.si.data;

public class DefaultItem extends BaseContent {

    @Override
    public String getId() {
        return pid;
    }
}
