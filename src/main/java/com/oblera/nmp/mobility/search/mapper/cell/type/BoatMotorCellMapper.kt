/*
 * Builds the view state for a BoatMotorCell using the boat mapper pattern, with only engine
 * attributes. Motor size is the only formatted number: it becomes a horsepower string, or null
 * when the formatted text is blank. Primary attributes list motor type, fuel and horsepower, with
 * no year or dimensions. Price, image, location, dealer segment and badge are filled in the same
 * way as for boats.
 */
package com.oblera.nmp.mobility.search.mapper.cell.type

import com.oblera.nmp.foundation.search.ui.cell.DottedListBuilder
import com.oblera.nmp.foundation.search.ui.cell.nullIfZero
import com.oblera.nmp.mobility.search.R
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState
import com.oblera.nmp.mobility.search.ui.cell.BoatMotorCell
import com.oblera.nmp.mobility.search.ui.util.createBadge
import com.oblera.nmp.mobility.search.ui.util.mapSmoothTradeLabel
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.formatting.formatNumberNullDigits

val boatMotorCellMapper = SearchQuestCellTypeMapper { context, resultItem: BoatMotorCell ->
    val resultEntry = resultItem.resultEntry

    // A blank formatted size yields null, so the horsepower resource is only formatted with
    // non-blank text.
    val motorSize = resultEntry.motorSize.formatNumberNullDigits().ifBlank { null }
    val horsepower = motorSize?.let { context.getString(R.string.mobility_result_horsepower, it) }

    // The title falls back to an empty string when heading is null.
    MobilitySearchResultViewState(
        adId = resultItem.adId,
        title = resultEntry.heading.orEmpty(),
        primaryAttributes = DottedListBuilder()
            .add(resultEntry.motorType)
            .add(resultEntry.motorFuel)
            .add(horsepower)
            .build(),
        price = resultEntry.price.amount.nullIfZero()
            ?.let {
                // The whole price is left null when nullIfZero returns null, and the exclude-tax
                // flag stays false.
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
