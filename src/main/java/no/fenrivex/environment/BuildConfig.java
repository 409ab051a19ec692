package no.fenrivex.environment;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "no.fenrivex.environment";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "finn";
  // Member id of the ad server account: not known here; 0 stands for none (AppNexusConfig reads it as a number).
  public static final String MEMBER_ID = "0";
}
