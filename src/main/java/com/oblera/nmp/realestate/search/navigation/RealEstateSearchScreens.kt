/*
 * Sealed set of real-estate search destinations; Legal is its only member.
 */
package com.oblera.nmp.realestate.search.navigation

import no.fenrivex.android.navigation.NavigationDestination

sealed interface RealEstateSearchScreens : NavigationDestination {

    data object Legal : RealEstateSearchScreens
}
