/*
 * Wraps ExternalDiscovery in FinnTheme and returns it as a composable lambda, so code outside
 * composition can build one item's content to run later.
 */
package no.fenrivex.android.recommendations

import androidx.compose.runtime.Composable
import no.fenrivex.recommendationsapi.model.DiscoveryExternalItem
import theme.FinnTheme

fun discoveryExternalViewHolderBind(
    item: DiscoveryExternalItem,
    onItemClicked: (item: DiscoveryExternalItem) -> Unit,
): @Composable () -> Unit = {
    FinnTheme {
        ExternalDiscovery(item = item, onItemClicked = onItemClicked)
    }
}
