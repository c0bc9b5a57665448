package com.gi.talkingrapper;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.gi.talkingrapper";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google";
  public static final int VERSION_CODE = 10442083;
  public static final String VERSION_NAME = "2.0.8.3";
  public static final Integer EXPANSION_FILE_VERSION = 0;
  public static final String URL_MARKET = "https://play.google.com/store/apps/details?id=com.gi.talkingrapper";
  public static final String URL_MARKET_PREMIUM = "https://play.google.com/store/apps/details?id=com.gi.talkingrapperpremium";
  public static final boolean ADS_ENABLED = true;
  public static final boolean VIDEO_SPLASH_ENABLED = true;
  public static final boolean COMPRESSED_FILES = true;
  public static final boolean PUSH_ENABLED = true;
  public static final boolean EXPANSION_FILE = false;
  public static final boolean SHOW_PURCHASE = true;
  public static final String URL_CONFIG = "http://config.example/Playing/Config/Rapper/4.0/config_rapper.json";
  public static final String DIRECTORY_NAME = ".TalkingRapper";
}
