/*
 * Holds a stored composable lambda that renders one LastSearchListItem from a fixed description
 * and hit count.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import androidx.compose.runtime.Composable
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLastSearch

/**
 * The empty onEvent lambda discards any event the item raises.
 */
@Suppress("ktlint")
internal val lastSearchListItemSample: @Composable () -> Unit = {
    LastSearchListItem(
        lastSearch = MobilityLastSearch(
            description = "Personbil",
            hits = "1000",
        ),
        onEvent = {},
    )
}
