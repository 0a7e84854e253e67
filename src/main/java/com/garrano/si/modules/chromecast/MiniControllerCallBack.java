/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.garrano.si.modules.chromecast;

public class MiniControllerCallBack {
}
