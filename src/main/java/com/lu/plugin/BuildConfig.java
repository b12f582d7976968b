package com.lu.plugin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.braravia.xcbad.vivo";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "vivo";
    public static final int VERSION_CODE = 114;
    public static final String VERSION_NAME = "1.1.4";
}
