/*
 * Holds a stored composable lambda that renders one CategoryGridListItem from fixed category
 * values, with an onEvent handler that ignores every event.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import androidx.compose.runtime.Composable
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityCategory

/**
 * Params, link and trackingEvent are all null, so none of them reaches the item.
 */
@Suppress("ktlint")
internal val categoryGridListItemSample: @Composable () -> Unit = {
    CategoryGridListItem(
        category = MobilityCategory(
            title = "Biler",
            hits = "999",
            searchKey = "SEARCH_ID_CAR_VAN",
            params = null,
            link = null,
            trackingEvent = null,
        ),
        onEvent = {},
    )
}
