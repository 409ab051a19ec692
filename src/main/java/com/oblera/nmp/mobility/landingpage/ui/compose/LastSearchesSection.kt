/*
 * Lays out the last searches as a horizontally scrolling row of chips, each drawn by
 * LastSearchListItem and all sharing the caller's onEvent callback.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import com.oblera.nmp.mobility.landingpage.UiEvent
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLastSearch
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun LastSearchesSection(lastSearches: List<MobilityLastSearch>, onEvent: (UiEvent) -> Unit) {

    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        contentPadding = PaddingValues(horizontal = WarpTheme.dimensions.space2)
    ) {
        // An empty list yields an empty row; with no key given, items are identified by their
        // position in the list.
        items(lastSearches) { item ->
            LastSearchListItem(
                lastSearch = item,
                onEvent = onEvent
            )
        }
    }
}
