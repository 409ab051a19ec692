package com.oblera.nmp.frontpage.navigation

import no.fenrivex.android.navigation.NavigationDestination

/**
 * Navigation destinations for the FrontPage feature.
 */
internal sealed interface FrontPageScreens : NavigationDestination {
    /**
     * Navigation destination for the Front Page default screen.
     */
    data object FrontPageDefault : FrontPageScreens
}
