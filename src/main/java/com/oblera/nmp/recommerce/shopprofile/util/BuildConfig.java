package com.oblera.nmp.recommerce.shopprofile.util;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "finn";
}
