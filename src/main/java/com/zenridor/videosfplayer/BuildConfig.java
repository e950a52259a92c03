package com.zenridor.videosfplayer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zenridor.videosfplayer";
  public static final String BUILD_TYPE = "release";
  public static final String YANDEX_METRIKA_ID = "YOUR_YANDEX_METRIKA_ID";
  public static final String MY_SERVICE_NOTIFICATION_TITLE = "Video Download Player";
  public static final String MY_SERVICE_CHAN_NAME = "VCP";
  public static final String MY_SERVICE_CHAN_ID = "VCP";
  public static final int MY_SERVICE_PORT = 43213;
  public static final int MY_SERVICE_ICON = android.R.drawable.ic_media_play;
  public static final int VERSION_CODE = 32;
  public static final String VERSION_NAME = "3.2";
}
