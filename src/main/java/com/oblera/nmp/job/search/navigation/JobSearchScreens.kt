/*
 * Job search navigation destinations, with Legal as a single-instance screen.
 */
package com.oblera.nmp.job.search.navigation

import no.fenrivex.android.navigation.NavigationDestination

sealed interface JobSearchScreens : NavigationDestination {
    data object Legal : JobSearchScreens
}
