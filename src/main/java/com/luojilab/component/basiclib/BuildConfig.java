package com.luojilab.component.basiclib;

public final class BuildConfig {
    /**
     * Whether this is a debug build
     */
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    /**
     * Library Package Name
     */
    public static final String LIBRARY_PACKAGE_NAME = "com.luojilab.component.basiclib";
    /**
     * Build Type: debug
     */
    public static final String BUILD_TYPE = "debug";
    public static final String urlHost = "https://api.service.example";
    public static final Boolean openDebug = false;
}
