/*
 * Holds a stored composable lambda that renders one CollectionListItem from fixed collection
 * values, with an onEvent handler that drops every event.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import androidx.compose.runtime.Composable
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityCollection

/**
 * Both image URLs are null and the subtitle list is empty, so no image URL or subtitle entry
 * reaches the item.
 */
@Suppress("ktlint")
internal val collectionListItemSample: @Composable () -> Unit = {
    CollectionListItem(
        collection = MobilityCollection(
            title = "SUV",
            id = "999",
            imageUrl = null,
            searchKey = "searchKey",
            subtitle = emptyList(),
            adSearchKey = "suv",
            material = "cars",
            coverUrl = null,
        ),
        onEvent = {},
    )
}
