package net.sytavex.clouddisk;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String LIBRARY_PACKAGE_NAME = "net.sytavex.clouddisk";

  public static final String BUILD_TYPE = "debug";

  public static final String urlHost = "https://api.campus.example";

  public static final Boolean openDebug = false;
}
