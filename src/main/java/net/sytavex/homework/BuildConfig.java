package net.sytavex.homework;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "net.sytavex.homework";
  public static final String BUILD_TYPE = "debug";
  public static final String urlHost = "https://api.service.example";
  public static final Boolean openDebug = false;
}
