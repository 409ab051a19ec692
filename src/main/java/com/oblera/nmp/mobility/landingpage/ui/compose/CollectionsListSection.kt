/*
 * Lays out collections as a horizontally scrolling row of cards, handing every card the same
 * onEvent callback so clicks from any card reach one handler.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import com.oblera.nmp.mobility.landingpage.UiEvent
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityCollection
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun CollectionsListSection(
    collections: List<MobilityCollection>,
    onEvent: (UiEvent) -> Unit
) {
    // contentPadding insets the first and last card by space2, and spacedBy puts the same space2
    // gap between cards.
    LazyRow(
        contentPadding = PaddingValues(
            horizontal = WarpTheme.dimensions.space2
        ),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2)
    ) {
        // With no key given, each card's identity follows its position in the list.
        items(collections) { collection ->
            CollectionListItem(
                collection = collection,
                onEvent = onEvent
            )
        }
    }
}
