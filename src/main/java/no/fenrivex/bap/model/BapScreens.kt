/*
 * Declares the bap navigation destinations, which so far are one object page keyed by ad id.
 */
package no.fenrivex.bap.model

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.urlcommon.MutableFinnUrl

/**
 * Sealed, so a when-expression must cover every case. ObjectPage's default URL adds "ad/$adId" to
 * the API server, so ad 42 gives "ad/42".
 */
sealed interface BapScreens : NavigationDestination {

    /**
     * ObjectPage destination point
     */
    data class ObjectPage(
        val adId: Long,
        val url: MutableFinnUrl = MutableFinnUrl(AppEnvironment.apiServer + "ad/$adId"),
        val trackingParams: Map<String, String> = mapOf(),
        val showBottomBar: Boolean = true
    ) : BapScreens
}
