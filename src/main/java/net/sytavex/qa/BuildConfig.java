package net.sytavex.qa;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "net.sytavex.qa";
  public static final String BUILD_TYPE = "debug";
  public static final Boolean openDebug = false;

  /**
   * 线上环境
   */
  public static final String urlHost =  "https://api.qa-service.example";
}
