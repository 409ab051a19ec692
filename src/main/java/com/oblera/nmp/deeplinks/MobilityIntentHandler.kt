/*
 * Unless the landing-page-disabled feature is supported, paths under the mobility landing or
 * browse prefixes open a landing page named by the last path segment. That page sits above the
 * default front page in the home tab. Everything else returns null.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import com.oblera.nmp.frontpage.navigation.FrontPageScreens
import com.oblera.nmp.mobility.landingpage.navigation.MobilityLandingPageScreens
import no.fenrivex.android.Feature
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey

internal class MobilityIntentHandler : IntentHandler {
    override fun createHistory(intent: Intent): NavigationHistory? {
        val uriPath = intent.data?.path
        val pathSegments = intent.data?.pathSegments

        if (Feature.MOBILITY_LANDING_PAGE_DISABLED.isSupported().not() && isMobilityLandingPagePath(uriPath)) {
            // Example: "/mobility/browse/car" gives the name "car"; if there are no segments the
            // name is an empty string.
            val landingPageName = pathSegments?.lastOrNull().orEmpty()
            return NavigationHistory(
                listOf(
                    FrontPageScreens.FrontPageDefault,
                    MobilityLandingPageScreens.LandingPageScreens(landingPageName),
                ),
                TabKey.HOME,
            )
        }

        return null
    }

    /**
     * Prefix checks, so "/mobility/landingx" also matches; a null path matches neither and gives
     * false.
     */
    fun isMobilityLandingPagePath(uriPath: String?) =
        uriPath?.startsWith(MOBILITY_LANDING_PAGE_PATH) == true ||
            uriPath?.startsWith(MOBILITY_BROWSE_PATH) == true

    private companion object {
        private const val MOBILITY_LANDING_PAGE_PATH = "/mobility/landing"
        private const val MOBILITY_BROWSE_PATH = "/mobility/browse"
    }
}
