package net.sytavex.setting;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final Boolean openDebug = false;
  // 环境切换
  public static final String urlHost = "https://api.example-school.example";
  public static final String LIBRARY_PACKAGE_NAME = "net.sytavex.setting";
  public static final String BUILD_TYPE = "debug";
}
