/*
 * Supplies the large-card layouts for a real-estate search result view holder by overriding the
 * base class's two screen-size hooks.
 */
package no.fenrivex.android.search.searchresults.compose.realestate

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import no.fenrivex.searchui.compose.SearchResultComposeItem

class RealEstateLargeViewHolderCompose(viewGroup: ViewGroup, view: ComposeView): RealEstateViewHolderCompose(viewGroup, view) {
    @Composable
    override fun ComposeLargeScreen(
        realEstateComposeItem: SearchResultComposeItem,
        onClick: () -> Unit
    ) {
        // Neither hook keeps any state. Each passes the same item and click callback straight to a
        // composable.
        RealEstateLargeLargeScreen(
            resultEntry = realEstateComposeItem,
            onClick = onClick
        )
    }

    @Composable
    override fun ComposeSmallScreen(
        realEstateComposeItem: SearchResultComposeItem,
        onClick: () -> Unit
    ) {
        RealEstateLarge(resultEntry = realEstateComposeItem, onClick = onClick)
    }
}
