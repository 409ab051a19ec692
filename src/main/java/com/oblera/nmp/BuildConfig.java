package com.oblera.nmp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "no.fenrivex.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "finn";
  public static final int VERSION_CODE = 1004586734;
  public static final String VERSION_NAME = "250616-85b30270";
  public static final String FCM_REGISTER_KEY_TYPE = "NMP";
  public static final String FINN_ANDROID_ENVIRONMENT = "production";
  public static final boolean IS_TEST = false;
}
