package no.fenrivex.koinext;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "no.fenrivex.koinext";
  public static final String BUILD_TYPE = "release";
}
