package net.prilanor.inet;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "net.prilanor.inet";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2123;
  public static final String VERSION_NAME = "11.21.v1";
}
