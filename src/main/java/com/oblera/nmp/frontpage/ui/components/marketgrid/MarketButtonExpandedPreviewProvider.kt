package com.oblera.nmp.frontpage.ui.components.marketgrid

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDecoration
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketIconRef
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketType

/**
 * Covers a market with an icon reference and no decoration, one with the EXTERNAL decoration and
 * no icon, and one with an empty label.
 */
internal class MarketButtonExpandedPreviewProvider : PreviewParameterProvider<Market> {
    override val values: Sequence<Market> = sequenceOf(
        Market(
            areas = emptyList(),
            eventPayload = null,
            eventReference = null,
            filters = null,
            icon = MarketIconRef.SPIRIT,
            label = "Lorem ipsum dolor sit",
            type = MarketType.AREA,
            decorations = null
        ),
        Market(
            areas = emptyList(),
            eventPayload = null,
            eventReference = null,
            filters = null,
            icon = null,
            label = "Lorem ipsum",
            type = MarketType.AREA,
            decorations = listOf(MarketDecoration.EXTERNAL)
        ),

        Market(
            areas = emptyList(),
            eventPayload = null,
            eventReference = null,
            filters = null,
            icon = null,
            label = "",
            type = MarketType.AREA,
            decorations = null
        )
    )
}
