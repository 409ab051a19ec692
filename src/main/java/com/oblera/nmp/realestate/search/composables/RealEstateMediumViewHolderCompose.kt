/*
 * Supplies the medium-size card composables for a real-estate result; the base holder's populate
 * decides which of the two overrides runs.
 */
package com.oblera.nmp.realestate.search.composables

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem

class RealEstateMediumViewHolderCompose(viewGroup: ViewGroup, view: ComposeView) : RealEstateViewHolderCompose(viewGroup, view) {

    /**
     * Runs only when populate gets useLargeScreenLayout true; the item and callback pass through
     * unchanged.
     */
    @Composable
    override fun ComposeLargeScreen(
        realEstateComposeItem: SearchResultComposeItem,
        onClick: () -> Unit
    ) {
        RealEstateMediumLargeScreen(realEstateComposeItem, onClick)
    }

    @Composable
    override fun ComposeSmallScreen(
        realEstateComposeItem: SearchResultComposeItem,
        onClick: () -> Unit
    ) {
        RealEstateMedium(realEstateComposeItem, onClick)
    }
}
