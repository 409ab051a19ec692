package com.oblera.nmp.mobility.landingpage.navigation

import no.fenrivex.android.navigation.NavigationDestination

/**
 * The mobility landing pages, one per sub-vertical (e.g. "cars" from "/mobility/landing/cars").
 */
sealed interface MobilityLandingPageScreens : NavigationDestination {

    data class LandingPageScreens(val subVertical: String) : MobilityLandingPageScreens
}
