package net.sytavex.datacore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "net.sytavex.datacore";
  public static final String BUILD_TYPE = "debug";
  public static final Boolean openDebug = false;
  public static final String urlHost = "https://main.example";
}
