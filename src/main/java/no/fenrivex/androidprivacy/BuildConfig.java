package no.fenrivex.androidprivacy;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "no.fenrivex.androidprivacy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "finn";
  // Ids of the consent platform account: not known here; 0 stands for none (ConsentConfig reads them as numbers).
  public static final String CONSENT_PROPERTY_ID = "0";
  public static final String CONSENT_ACCOUNT_ID = "0";
  public static final String CONSENT_GDPR_MANAGER_ID = "0";
  public static final String CONSENT_GDPR_GROUP_MANAGER_ID = "0";
}
