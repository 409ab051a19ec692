/*
 * Immutable snapshot of the mobility landing page: loading and error flags, an optional one-off
 * toast, and content sections that stay null until filled.
 */
package com.oblera.nmp.mobility.landingpage.state

import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLandingPageCategory
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLandingPageCollection
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLandingPageLastSearch
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLandingPageRecommendation
import com.oblera.nmp.mobility.landingpage.domain.models.TjmLandingPageBannerData

/**
 * Only subVertical has no default, so each instance must name it; later states are usually derived
 * from earlier ones with copy().
 */
data class MobilityLandingPageState(
    val loading: Boolean = false,
    val error: Boolean = false,
    val toast: MobilityToast? = null,
    val subVertical: String,
    val title: String? = null,
    val warpIconIdentifier: String? = null,
    val categories: MobilityLandingPageCategory? = null,
    val collections: MobilityLandingPageCollection? = null,
    val lastSearches: MobilityLandingPageLastSearch? = null,
    val recommendations: MobilityLandingPageRecommendation? = null,
    val tjmGuideEntry: TjmLandingPageBannerData? = null
)
