/*
 * Maps a BoatDockCell to a MobilitySearchResultViewState with the same shape as the boat mapper,
 * but length and width are the measured attributes. Each number is formatted and set to null when
 * blank, and only then wrapped in its feet or centimetre string, so an empty value never reaches
 * the string resource. A price appears only when the amount comes back non-null from nullIfZero.
 * The ad id and promotion flags are read from the cell, and every other field comes from its
 * result entry.
 */
package com.oblera.nmp.mobility.search.mapper.cell.type

import com.oblera.nmp.foundation.search.ui.cell.DottedListBuilder
import com.oblera.nmp.foundation.search.ui.cell.nullIfZero
import com.oblera.nmp.mobility.search.R
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState
import com.oblera.nmp.mobility.search.ui.cell.BoatDockCell
import com.oblera.nmp.mobility.search.ui.util.createBadge
import com.oblera.nmp.mobility.search.ui.util.mapSmoothTradeLabel
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.formatting.formatNumberNullDigits

val boatDockCellMapper = SearchQuestCellTypeMapper { context, resultItem: BoatDockCell ->
    val resultEntry = resultItem.resultEntry

    val length = resultEntry.length.formatNumberNullDigits().ifBlank { null }
    val feet = length?.let { context.getString(R.string.mobility_result_feet, it) }

    // Width goes into the centimetre resource, while length above goes into the feet resource.
    val width = resultEntry.width.formatNumberNullDigits().ifBlank { null }
    val widthCm = width?.let { context.getString(R.string.mobility_result_width_cm, it) }

    // No year is added for docks, and the primary attributes run feet, motor type, fuel, width.
    MobilitySearchResultViewState(
        adId = resultItem.adId,
        title = resultEntry.heading.orEmpty(),
        primaryAttributes = DottedListBuilder()
            .add(feet)
            .add(resultEntry.motorType)
            .add(resultEntry.motorFuel)
            .add(widthCm)
            .build(),
        price = resultEntry.price.amount.nullIfZero()
            ?.let {
                // shouldShowExcludeTaxLabel is set to false here, as in the other boat mappers.
                MobilitySearchResultViewState.Price(
                    amount = it.toInt().formatBrandCurrency(),
                    shouldShowExcludeTaxLabel = false,
                )
            },
        mainSearchKey = resultEntry.mainSearchKey,
        imageViewState = resultEntry.image?.let {
            MobilitySearchResultViewState.ImageViewState(
                url = it.url,
                path = it.path,
                width = it.width,
                height = it.height,
            )
        },
        location = resultEntry.location,
        organization = resultEntry.organisationName,
        smoothTradeLabel = resultEntry.mapSmoothTradeLabel(),
        secondaryAttributes = DottedListBuilder()
            .add(resultEntry.dealerSegment)
            .build(),
        badge = resultEntry.createBadge(
            isPromoted = resultItem.isPromoted,
            promotedLabel = resultItem.promotedLabel,
            context = context,
        ),
    )
}
