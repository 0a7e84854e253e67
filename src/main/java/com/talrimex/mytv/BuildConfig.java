package com.talrimex.mytv;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mytv.example";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "version_live";
  public static final int VERSION_CODE = 130027;
  public static final String VERSION_NAME = "1.3.0027";
}
