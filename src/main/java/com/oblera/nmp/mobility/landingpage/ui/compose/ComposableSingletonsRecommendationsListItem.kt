/*
 * Holds two stored composable lambdas that render a RecommendationsListItem from fixed values: one
 * bare, and one wrapped in NMPTheme.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import androidx.compose.runtime.Composable
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityRecommendation
import com.oblera.nmp.warp.NMPTheme

/**
 * Tracking is null and onEvent does nothing, so this lambda supplies no tracking data and handles
 * no events.
 */
@Suppress("ktlint")
internal val recommendationsListItemSample: @Composable () -> Unit = {
    RecommendationsListItem(
        recommendation = MobilityRecommendation(
            itemId = 123L,
            title = "Audi Q5",
            metaDataHint = "2013 / 12334 / Automat",
            type = "CAR",
            price = "12345",
            imageUrl = "https",
            tracking = null,
        ),
        onEvent = {},
    )
}

/**
 * Passes recommendationsListItemSample as the theme content instead of repeating the item setup,
 * so both lambdas show the same data.
 */
@Suppress("ktlint")
internal val recommendationsListItemThemedSample: @Composable () -> Unit = @Composable {
    NMPTheme(content = recommendationsListItemSample)
}
