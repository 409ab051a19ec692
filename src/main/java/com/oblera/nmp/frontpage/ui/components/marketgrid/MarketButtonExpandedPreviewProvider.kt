/*
 * Supplies sample markets for expanded market button previews, each with a different illustration
 * name, decorations or label.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDestination
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDecoration

internal class MarketButtonExpandedPreviewProvider : PreviewParameterProvider<Market> {
    /**
     * The first market has the illustration name "spirit" and no decorations, the second has no
     * illustration and the EXTERNAL decoration, and the third has an empty label, which tests how
     * blank text renders.
     */
    override val values: Sequence<Market> = sequenceOf(
        Market(
            id = "1",
            illustrationWarpName = "spirit",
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
        ),

        Market(
            id = "3",
            illustrationWarpName = null,
            decorations = null,
            label = "",
            destination = MarketDestination(webUrl = null),
            tracking = null,
        )
    )
}
