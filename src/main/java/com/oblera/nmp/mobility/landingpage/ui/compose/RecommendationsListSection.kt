/*
 * Renders the recommendations as a horizontally scrolling row of cards, in list order, with the
 * theme's space2 used for both edge padding and gaps. Every card gets the same onEvent callback,
 * so events from any card reach the caller.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import com.oblera.nmp.mobility.landingpage.UiEvent
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityRecommendation
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun RecommendationsListSection(
    recommendations: List<MobilityRecommendation>,
    onEvent: (UiEvent) -> Unit,
) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        // Items are looked up by position with no key, and an empty list gives an empty row.
        items(recommendations.size) { index ->
            val recommendation = recommendations[index]
            RecommendationsListItem(
                recommendation = recommendation,
                onEvent = onEvent,
            )
        }
    }
}
