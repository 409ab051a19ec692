/*
 * Declares the mobility search navigation destinations, currently only the Legal screen.
 */
package com.oblera.nmp.mobility.search.navigation

import no.fenrivex.android.navigation.NavigationDestination

sealed interface MobilitySearchScreens : NavigationDestination {
    data object Legal : MobilitySearchScreens
}
