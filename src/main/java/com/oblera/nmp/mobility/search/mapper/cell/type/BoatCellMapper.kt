/*
 * Turns a BoatCell search result into a MobilitySearchResultViewState, the same view state type
 * that the boat dock, boat motor and motor mappers build. Motor size, length and top speed are
 * each formatted and turned to null when blank. Only the non-null ones are wrapped in localized
 * unit strings, which then go to the builder with year, fuel and motor type. Price, image, badge
 * and trade label come from the result entry, while the ad id and promotion fields are read from
 * the cell itself.
 */
package com.oblera.nmp.mobility.search.mapper.cell.type

import com.oblera.nmp.foundation.search.ui.cell.DottedListBuilder
import com.oblera.nmp.foundation.search.ui.cell.nullIfZero
import com.oblera.nmp.mobility.search.R
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState
import com.oblera.nmp.mobility.search.ui.cell.BoatCell
import com.oblera.nmp.mobility.search.ui.util.createBadge
import com.oblera.nmp.mobility.search.ui.util.mapSmoothTradeLabel
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.formatting.formatNumberNullDigits

val boatCellMapper = SearchQuestCellTypeMapper { context, resultItem: BoatCell ->
    val resultEntry = resultItem.resultEntry

    // ifBlank turns empty or whitespace-only formatted text into null, so the let below is skipped
    // and the horsepower resource is never formatted with an empty number.
    val motorSize = resultEntry.motorSize.formatNumberNullDigits().ifBlank { null }
    val horsepower = motorSize?.let { context.getString(R.string.mobility_result_horsepower, it) }

    // Length and top speed below follow the same steps as motor size: format, turn blank to null,
    // then wrap in a unit string.
    val length = resultEntry.length.formatNumberNullDigits().ifBlank { null }
    val feet = length?.let { context.getString(R.string.mobility_result_feet, it) }

    val maxSpeed = resultEntry.maxSpeed.formatNumberNullDigits().ifBlank { null }
    val knots = maxSpeed?.let { context.getString(R.string.mobility_result_knots, it) }

    // The add calls run in the order year, feet, fuel, motor type, knots, horsepower, which is not
    // the order the values are computed above.
    MobilitySearchResultViewState(
        adId = resultItem.adId,
        title = resultEntry.heading.orEmpty(),
        primaryAttributes = DottedListBuilder()
            .add(resultEntry.year.toString())
            .add(feet)
            .add(resultEntry.motorFuel)
            .add(resultEntry.motorType)
            .add(knots)
            .add(horsepower)
            .build(),
        price = resultEntry.price.amount.nullIfZero()
            ?.let {
                // Built only when nullIfZero yields a non-null amount; for boats the exclude-tax
                // flag is set to false.
                MobilitySearchResultViewState.Price(
                    amount = it.toInt().formatBrandCurrency(),
                    shouldShowExcludeTaxLabel = false,
                )
            },
        mainSearchKey = resultEntry.mainSearchKey,
        imageViewState = resultEntry.image?.let {
            // Image fields are copied one to one, and a null image leaves imageViewState null.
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
