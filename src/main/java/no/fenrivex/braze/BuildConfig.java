package no.fenrivex.braze;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "no.fenrivex.braze";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "finn";
  public static final String BRAZE_API_KEY_DEBUG = "BRAZE_API_KEY_DEBUG_PLACEHOLDER";
  public static final String BRAZE_API_KEY_PROD = "BRAZE_API_KEY_PROD_PLACEHOLDER";
  public static final String BRAZE_CUSTOM_ENDPOINT_DEBUG = "sdk.fra-01.braze.eu";
  public static final String BRAZE_CUSTOM_ENDPOINT_PROD = "sdk.fra-01.braze.eu";
}
