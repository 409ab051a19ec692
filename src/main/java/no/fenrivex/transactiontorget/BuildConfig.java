package no.fenrivex.transactiontorget;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "no.fenrivex.transactiontorget";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "finn";
}
