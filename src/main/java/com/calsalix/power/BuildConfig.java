package com.calsalix.power;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calsalix.powermanager.big";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "big";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "v1.0";
  public static final String BASE_URL = "https://203.0.113.10:3004/";
  public static final String x1Id = "";
}
