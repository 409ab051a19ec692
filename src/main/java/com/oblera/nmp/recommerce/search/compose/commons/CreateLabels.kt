/*
 * Shows one badge for the first primary label of a search result entry inside a box, picking the
 * badge style from that label's id.
 */
package com.oblera.nmp.recommerce.search.compose.commons

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.oblera.nmp.recommerce.search.ui.cell.PrimaryLabelViewState
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.theme.WarpIconResources

@Composable
fun BoxScope.CreateLabels(
    resultEntry : RecommerceSearchResultItemViewState,
) {
    // A null label list, or one with no PrimaryLabelViewState, gives null and no badge; any later
    // primary labels are ignored.
    val label = resultEntry.labels?.firstOrNull() { it is PrimaryLabelViewState } as PrimaryLabelViewState?
    label?.let {
        // The "fiks_ferdig" id gets a warning badge with the shipping icon at the top-start
        // corner; any other id gets a plain info badge.
        if(it.id == "fiks_ferdig") {
            WarpBadge(
                text = it.text,
                style = WarpBadgeStyle.Warning,
                alignment = Alignment.TopStart,
                icon = WarpIconResources.shipping
            )
        }else
        WarpBadge(
            text = it.text,
            style = WarpBadgeStyle.Info
        )
    }
}
