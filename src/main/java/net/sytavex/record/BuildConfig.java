package net.sytavex.record;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "net.sytavex.record";
  public static final String BUILD_TYPE = "debug";
  //当前所需要的域名
  public static final String urlHost = "https://api.app-host.example";

  //是否开启调试
  public static final Boolean openDebug = false;

}
