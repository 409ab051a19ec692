/*
 * Provides FinnTheme around the useful links content, passing the data, link handler and page view
 * straight through.
 */
package no.fenrivex.objectpage

import androidx.compose.runtime.Composable
import no.fenrivex.realestate.usefulLinks.UsefulLinksData
import theme.FinnTheme

internal class RenderUsefulLinksRoot(
    private val usefulLinksData: UsefulLinksData,
    private val openExternalLink: (String) -> Unit,
    private val objectPageView: ObjectPageView
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        FinnTheme {
            // Building and invoking the content in one step keeps it inside the theme's
            // composition scope.
            RenderUsefulLinksContent(usefulLinksData, openExternalLink, objectPageView)()
        }
    }
}
