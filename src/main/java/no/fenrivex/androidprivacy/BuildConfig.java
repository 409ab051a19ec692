package no.fenrivex.androidprivacy;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "no.fenrivex.androidprivacy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "finn";
  // Ids of the consent platform account: not known here, left empty.
  public static final String CONSENT_PROPERTY_ID = "";
  public static final String CONSENT_ACCOUNT_ID = "";
  public static final String CONSENT_GDPR_MANAGER_ID = "";
  public static final String CONSENT_GDPR_GROUP_MANAGER_ID = "";
}
