/*
 * Renders the UsefulLinks composable inside FinnTheme, sends link clicks to openExternalLink and
 * passes the page view's pulseTrackerHelper as the helper.
 */
package com.oblera.nmp.realestate.itempage

import androidx.compose.runtime.Composable
import no.fenrivex.realestate.usefulLinks.UsefulLinks
import no.fenrivex.realestate.usefulLinks.UsefulLinksData
import theme.FinnTheme

internal class UsefulLinksTheme(
    private val usefulLinks: UsefulLinksData,
    private val openExternalLink: (String) -> Unit,
    private val view: RealestateItemPageView,
) {
    @Composable
    fun Content() = FinnTheme {
        UsefulLinks(
            data = usefulLinks,
            onClick = openExternalLink,
            helper = view.pulseTrackerHelper,
        )
    }
}
