package com.melnodex.xgplayer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "qvod.com.sjkpsq.qvod";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "v109";
  public static final int VERSION_CODE = 109;
  public static final String VERSION_NAME = "1.0.9";
}
