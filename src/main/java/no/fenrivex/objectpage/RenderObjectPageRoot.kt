/*
 * Wraps the real estate page content in FinnTheme, forwarding the view model owner, data and
 * actions unchanged.
 */
package no.fenrivex.objectpage

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelStoreOwner
import no.fenrivex.realestate.page.RealestateActions
import no.fenrivex.realestate.page.RealestateData
import theme.FinnTheme

internal class RenderObjectPageRoot(
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val realestateData: RealestateData,
    private val realestateActions: RealestateActions
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        FinnTheme {
            // The content object is built and invoked at once in this composition, so each
            // recomposition creates a new instance.
            RenderObjectPageContent(viewModelStoreOwner, realestateData, realestateActions)()
        }
    }
}
