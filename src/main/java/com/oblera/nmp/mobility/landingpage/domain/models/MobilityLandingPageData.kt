/*
 * Holds the content of a mobility landing page as optional sections, plus a tracking event for the
 * page view.
 */
package com.oblera.nmp.mobility.landingpage.domain.models

/**
 * Every field defaults to null, so any section may be left out.
 */
data class MobilityLandingPageData(
    val title: String? = null,
    val warpIcon: String? = null,
    val categories: MobilityLandingPageCategory? = null,
    val collections: MobilityLandingPageCollection? = null,
    val lastSearches: MobilityLandingPageLastSearch? = null,
    val recommendations: MobilityLandingPageRecommendation? = null,
    val tjmBanner: TjmLandingPageBannerData? = null,
    val trackingViewEvent: PulseTracking? = null,
)
