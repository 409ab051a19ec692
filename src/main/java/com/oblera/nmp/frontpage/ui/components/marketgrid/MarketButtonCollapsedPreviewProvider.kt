/*
 * Supplies sample markets for the collapsed button previews, so each preview annotation renders
 * once per market.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDestination
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDecoration

internal class MarketButtonCollapsedPreviewProvider : PreviewParameterProvider<Market> {
    /**
     * The first market has no decorations and shows only its label; the second has EXTERNAL, so it
     * shows the external-link icon and a longer content description.
     */
    override val values: Sequence<Market> = sequenceOf(
        Market(
            id = "1",
            illustrationWarpName = null,
            decorations = null,
            label = "Lorem ipsum dolor sit",
            destination = MarketDestination(webUrl = null),
            tracking = null,
        ),
        Market(
            id = "2",
            illustrationWarpName = null,
            decorations = listOf(MarketDecoration.EXTERNAL),
            label = "Lorem ipsum",
            destination = MarketDestination(webUrl = null),
            tracking = null,
        )
    )
}
