/*
 * The data classes compare by value, so two events with the same fields are equal.
 */
package com.oblera.nmp.mobility.landingpage

import com.oblera.nmp.mobility.landingpage.domain.models.MobilitySearchParams

/**
 * Where a landing page interaction leads; the fragment carries it out.
 */
sealed interface LandingPageNavigationEvent {
    data object NavigateBack : LandingPageNavigationEvent

    /**
     * Both the search key and its parameters may be null.
     */
    data class NavigateToSearch(
        val searchKey: String?,
        val params: List<MobilitySearchParams>?,
    ) : LandingPageNavigationEvent

    /**
     * The ad id is nullable, so the handler must cope with a missing id.
     */
    data class NavigateToObjectPage(val adId: Long?) : LandingPageNavigationEvent

    data class NavigateGuide(val guideUrl: String) : LandingPageNavigationEvent

    data class NavigateToDeepLink(val link: String) : LandingPageNavigationEvent
}
