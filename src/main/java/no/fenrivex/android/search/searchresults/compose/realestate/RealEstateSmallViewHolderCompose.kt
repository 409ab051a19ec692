/*
 * Binds the small real estate result card. The base holder's populate calls one of these two
 * overrides, and each one hands the item and the click callback to its own composable.
 */
package no.fenrivex.android.search.searchresults.compose.realestate

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import no.fenrivex.searchui.compose.SearchResultComposeItem

class RealEstateSmallViewHolderCompose(
    viewGroup: ViewGroup,
    view: ComposeView
) : RealEstateViewHolderCompose(viewGroup, view) {
    @Composable
    override fun ComposeLargeScreen(realEstateComposeItem: SearchResultComposeItem, onClick: () -> Unit) {
        RealEstateSmallLargeScreen(resultEntry = realEstateComposeItem, onClick = onClick)
    }

    /**
     * Used when populate is called with useLargeScreenLayout set to false.
     */
    @Composable
    override fun ComposeSmallScreen(realEstateComposeItem: SearchResultComposeItem, onClick: () -> Unit) {
        RealEstateSmall(resultEntry = realEstateComposeItem, onClick = onClick)
    }
}
