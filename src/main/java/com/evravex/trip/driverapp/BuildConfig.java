package com.evravex.trip.driverapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evravex.trip.driverapp";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "v1";
  public static final int VERSION_CODE = 10054;
}
