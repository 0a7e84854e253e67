/*
 * Process-wide holder for one public, mutable Activity reference; the nested holder class creates
 * the single instance lazily and thread-safely on first getInstance.
 */
package com.garrano.si;

import android.app.Activity;

public class CurrentActivityHolder {
  public Activity activity;

  public static CurrentActivityHolder getInstance() {
    return SingletonHelper.INSTANCE;
  }

  private static class SingletonHelper {
    private static final CurrentActivityHolder INSTANCE = new CurrentActivityHolder();
  }
}
