/*
 * Holds one composable lambda that draws a TravelTimeBanner with fixed sample text for an example
 * street address and a click handler that does nothing.
 */
package no.fenrivex.realestate.neighborhoodprofile

import androidx.compose.runtime.Composable

object `ComposableSingletons$NeighborhoodProfileContainerViewKt` {
    internal val `lambda-1`: @Composable () -> Unit = {
        TravelTimeBanner(
            BannerContent(
                "Lurer du p\u00e5 hvor langt det er fra <strong>Testgata 12</strong> til jobb, trening og skole?",
                "Se reisetider",
                "",
                ""
            )
        ) {}
    }
}
