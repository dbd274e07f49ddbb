package com.draletix.zeel;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.zeel.beauty";
  public static final String VERSION_NAME = "0.2.3";
  public static final int VERSION_CODE = 7;
}
