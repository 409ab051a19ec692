package no.fenrivex.android.util.crashes

/**
 * The area of the app a crash report comes from, sent as the "feature_area" custom key.
 */
enum class FeatureArea(val areaName: String) {
    CRASH_AREA_NATIVE_APPS_GENERAL("native_apps_general"),
    CRASH_AREA_AD_INSERT_SELLER_EXPERIENCE_TORGET("ad_insert_seller_experience_torget"),
    CRASH_AREA_AD_INSERT_MY_LISTING_INSIGHTS("ad_insert_my_listing_insights"),
}

/**
 * The custom keys a report may set; a report without keys clears them.
 */
val CUSTOM_CRASH_KEY_NAMES = listOf("feature_area")
