package com.elbetor.hdwallpapers;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "ua.com.just.wp_football";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "live";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.1";
  public static final int APP_ID = 239;
  public static final String API_URL = "http://wallpapers.example:3000/";
  public static final String API_MENU_URL = "http://wallpapers.example:3000/";
  public static final String IMAGE_URL = "http://wallpapers.example/";
}
