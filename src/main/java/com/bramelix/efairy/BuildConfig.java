package com.bramelix.efairy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.bramelix.efairy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "efairy";
  public static final int VERSION_CODE = 20180528;
  public static final String VERSION_NAME = "1.1.11";
  public static final int APP_TYPE = 1;
  public static final int LOG_LEVEL = 6;
}
