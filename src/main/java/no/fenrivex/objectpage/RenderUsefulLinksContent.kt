/*
 * Renders the useful links section from the given data and passes each clicked link to
 * openExternalLink.
 */
package no.fenrivex.objectpage

import androidx.compose.runtime.Composable
import no.fenrivex.realestate.usefulLinks.UsefulLinks
import no.fenrivex.realestate.usefulLinks.UsefulLinksData

internal class RenderUsefulLinksContent(
    private val usefulLinksData: UsefulLinksData,
    private val openExternalLink: (String) -> Unit,
    private val objectPageView: ObjectPageView
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Tracking goes through the pulseTrackerHelper held by objectPageView, which is read each
        // time this runs.
        UsefulLinks(
            data = usefulLinksData,
            onClick = openExternalLink,
            helper = objectPageView.pulseTrackerHelper
        )
    }
}
