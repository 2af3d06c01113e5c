package net.sytavex.media;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "net.sytavex.media";
  public static final String BUILD_TYPE = "debug";
  public static final Boolean openDebug = false;
  public static final String urlHost = "https://api.service.example";
}
