package com.elsano.sonicolor;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.elsano.sonicolor";
  public static final String BUILD_TYPE = "release";
  public static final long VERSION_CODE = 29542271L;
  public static final String VERSION_NAME = "1.75.6";
}
