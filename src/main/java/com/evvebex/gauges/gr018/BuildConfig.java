package com.evvebex.gauges.gr018;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.evvebex.gauges.gr018";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "free";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  
  public static final boolean PAID = false;

  @Deprecated
  public static final String APPLICATION_ID = "com.evvebex.gauges.gr018";
}
