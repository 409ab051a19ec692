/*
 * Supplies the small-size card composables for a real-estate result; the base holder's populate
 * decides which of the two overrides runs.
 */
package com.oblera.nmp.realestate.search.composables

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem

class RealEstateSmallViewHolderCompose(viewGroup: ViewGroup, view: ComposeView) : RealEstateViewHolderCompose(viewGroup, view) {

    @Composable
    override fun ComposeLargeScreen(
        realEstateComposeItem: SearchResultComposeItem,
        onClick: () -> Unit
    ) {
        RealEstateSmallLargeScreen(realEstateComposeItem, onClick)
    }

    /**
     * Runs when populate gets useLargeScreenLayout false; onClick is passed by name here, unlike
     * the large-screen call.
     */
    @Composable
    override fun ComposeSmallScreen(
        realEstateComposeItem: SearchResultComposeItem,
        onClick: () -> Unit
    ) {
        RealEstateSmall(realEstateComposeItem, onClick = onClick)
    }
}
