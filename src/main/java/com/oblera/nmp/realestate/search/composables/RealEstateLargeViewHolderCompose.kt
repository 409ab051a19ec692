/*
 * Supplies a large-layout real estate search result view holder by overriding both screen hooks of
 * RealEstateViewHolderCompose, each forwarding the item and click callback unchanged.
 */
package com.oblera.nmp.realestate.search.composables

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem

/**
 * Both views go straight to the base constructor; this class keeps no state.
 */
internal class RealEstateLargeViewHolderCompose(
    viewGroup: ViewGroup,
    view: ComposeView,
) : RealEstateViewHolderCompose(viewGroup, view) {

    @Composable
    override fun ComposeLargeScreen(realEstateComposeItem: SearchResultComposeItem, onClick: () -> Unit) {
        // Large screens use a separate composable from the small-screen one below.
        RealEstateLargeLargeScreen(
            resultEntry = realEstateComposeItem,
            onClick = onClick
        )
    }

    @Composable
    override fun ComposeSmallScreen(realEstateComposeItem: SearchResultComposeItem, onClick: () -> Unit) {
        RealEstateLarge(
            resultEntry = realEstateComposeItem,
            onClick = onClick
        )
    }
}
