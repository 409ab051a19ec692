/*
 * Supplies sample view states for Compose previews that take a MobilitySearchResultViewState
 * parameter. It holds two used-car entries that share the title, price amount, attributes,
 * location and organization. They differ only in the exclude-tax flag, the smooth trade label and
 * the badge style, so the previews show each variant side by side.
 */
package com.oblera.nmp.mobility.search.compose.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.oblera.nmp.foundation.search.ui.cell.DottedListBuilder
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState
import com.oblera.nmp.warp.components.WarpBadgeStyle
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.util.Label

/**
 * As a PreviewParameterProvider, each element of values is handed to a preview function as its own
 * rendering. Being internal, it is visible only inside this module.
 */
internal class MobilitySearchResultItemProvider : PreviewParameterProvider<MobilitySearchResultViewState> {
    /**
     * This is a getter, so each read builds fresh instances. Both entries use adId 0 and no image.
     * The first has no tax label, no smooth trade label and a Sponsored badge. The second shows
     * the tax label, adds a Label with id smooth_trade and uses a Warning badge. The dotted list
     * of year, mileage, transmission and fuel is passed by position, so it must stay in the
     * constructor slot right after subTitle.
     */
    override val values: Sequence<MobilitySearchResultViewState>
        get() = sequenceOf(
            MobilitySearchResultViewState(
                adId = 0L,
                title = "Toyota RAV4",
                price = MobilitySearchResultViewState.Price(
                    amount = 114034.formatBrandCurrency(),
                    shouldShowExcludeTaxLabel = false
                ),
                mainSearchKey = SearchKey.SEARCH_ID_CAR_USED,
                imageViewState = null,
                subTitle = "PHEV AWD-i Executive",
                // year, mileage, transmission and fuel type
                DottedListBuilder()
                    .add("2023")
                    .add(NumberUtils.formatKilometers(23000))
                    .add("Automat")
                    .add("El")
                    .build(),
                location = "Molde",
                organization = "Eksempel Bilsenter AS",
                smoothTradeLabel = null,
                secondaryAttributes = DottedListBuilder()
                    .add("Forhandler AS")
                    .add("60 mnd garanti")
                    .add("Byttepris 1.000")
                    .build(),
                badge = MobilitySearchResultViewState.Badge(
                    text = "Solgt",
                    style = WarpBadgeStyle.Sponsored
                ),
            ),
            MobilitySearchResultViewState(
                adId = 0L,
                title = "Toyota RAV4",
                price = MobilitySearchResultViewState.Price(
                    amount = 114034.formatBrandCurrency(),
                    shouldShowExcludeTaxLabel = true
                ),
                mainSearchKey = SearchKey.SEARCH_ID_CAR_USED,
                imageViewState = null,
                subTitle = "PHEV AWD-i Executive",
                // year, mileage, transmission and fuel type
                DottedListBuilder()
                    .add("2023")
                    .add(NumberUtils.formatKilometers(23000))
                    .add("Automat")
                    .add("El")
                    .build(),
                location = "Molde",
                organization = "Eksempel Bilsenter AS",
                smoothTradeLabel = Label(
                    id = "smooth_trade",
                    text = "Smooth Trade"
                ),
                secondaryAttributes = DottedListBuilder()
                    .add("Forhandler AS")
                    .add("60 mnd garanti")
                    .add("Byttepris 1.000")
                    .build(),
                badge = MobilitySearchResultViewState.Badge(
                    text = "Sold",
                    style = WarpBadgeStyle.Warning
                )
            )
        )
}
