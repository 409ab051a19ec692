package no.fenrivex.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "no.fenrivex.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "finn";
  public static final int VERSION_CODE = 1003793894;
  public static final String VERSION_NAME = "231208-12d6d4d";
  public static final String ACCOUNT_CLIENT = "finn";
  public static final String FCM_REGISTER_KEY_TYPE = "LEGENDARY";
  public static final String FCM_SERVER_KEY = null;
  public static final String FINN_ANDROID_ENVIRONMENT = "production";
}
