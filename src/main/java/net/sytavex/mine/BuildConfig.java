package net.sytavex.mine;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "net.sytavex.mine";
  public static final String BUILD_TYPE = "debug";
  public static final String urlHost = "https://api.vendor.example";
  public static final Boolean openDebug = false;
}
