/*
 * Helpers for search result cells: a null-safe check that decides whether an item's bottom section
 * is drawn, and a composable that scales a dp size by the font scale.
 */
package com.oblera.nmp.recommerce.search.compose.commons

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.recommerce.search.ui.cell.SecondaryLabelViewState
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState

// Private items only show the bottom section when they carry a shipping or buy-now label with text.
internal fun RecommerceSearchResultItemViewState?.shouldShowBottomSection(): Boolean {
    return when {
        this == null -> false
        // A private item whose only match is buy_now with empty text yields false; a non-private
        // item yields true even with no labels.
        isPrivate -> when (val itemLabels = labels) {
            null -> false
            else -> {
                // Only the first label with each id counts, so a later duplicate with text is
                // ignored.
                val sellerPaysShipping =
                    itemLabels.firstOrNull { it is SecondaryLabelViewState && it.id == "seller_pays_shipping" } as? SecondaryLabelViewState
                val buyNow =
                    itemLabels.firstOrNull { it is SecondaryLabelViewState && it.id == "buy_now" } as? SecondaryLabelViewState
                sellerPaysShipping?.text.orEmpty().isNotEmpty() ||
                        buyNow?.text.orEmpty().isNotEmpty()
            }
        }
        else -> true
    }
}

/**
 * With fontScale 1.3, scaledDp(10.dp) returns 13.dp.
 */
@Composable
internal fun scaledDp(size: Dp) = LocalConfiguration.current.fontScale.times(size.value).dp
