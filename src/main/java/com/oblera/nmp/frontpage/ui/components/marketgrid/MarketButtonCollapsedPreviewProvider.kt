package com.oblera.nmp.frontpage.ui.components.marketgrid

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDecoration
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketType

/**
 * One longer label without decorations and one shorter label with EXTERNAL, so both the plain and
 * the external-icon layouts render.
 */
internal class MarketButtonCollapsedPreviewProvider : PreviewParameterProvider<Market> {
    override val values: Sequence<Market> = sequenceOf(
        Market(
            areas = emptyList(),
            eventPayload = null,
            eventReference = null,
            filters = null,
            icon = null,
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
        )
    )
}
