/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.talrimex.mytv;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.mytv.example.permission.C2D_MESSAGE";
  }
}
