/*
 * Maps a MotorCell to a MobilitySearchResultViewState, with more details than the boat mappers
 * fill. The title prefers facadeTitle, and the primary attributes include either driving range or
 * transmission, depending on whether a range is present. The price can carry the exclude-tax label
 * depending on registration class. Secondary attributes gather the dealer segment, warranty, a
 * right-to-exchange line and every service document, in that order, and the subtitle is taken from
 * the model specification.
 */
package com.oblera.nmp.mobility.search.mapper.cell.type

import com.oblera.nmp.foundation.search.ui.cell.DottedListBuilder
import com.oblera.nmp.foundation.search.ui.cell.nullIfZero
import com.oblera.nmp.mobility.search.R
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState
import com.oblera.nmp.mobility.search.ui.cell.MotorCell
import com.oblera.nmp.mobility.search.ui.util.createBadge
import com.oblera.nmp.mobility.search.ui.util.mapSmoothTradeLabel
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.formatting.formatKilometers

val motorCellMapper = SearchQuestCellTypeMapper { context, resultItem: MotorCell ->
    val resultEntry = resultItem.resultEntry

    MobilitySearchResultViewState(
        adId = resultItem.adId,
        title = resultEntry.facadeTitle ?: resultEntry.heading.orEmpty(),
        primaryAttributes = DottedListBuilder()
            .add(resultEntry.year.toString())
            .add(resultEntry.mileage.nullIfZero()?.formatKilometers())
            .also { builder ->
                resultEntry.drivingRange?.let {
                    // With a drivingRange of 450, the range string is built from "450" and
                    // transmission is skipped. The elvis branch runs only when drivingRange is
                    // null, because add returns a non-null builder that the chain keeps using.
                    builder.add(
                        context.getString(
                            R.string.mobility_result_driving_range_km,
                            it.toString(),
                        ),
                    )
                } ?: builder.add(resultEntry.transmission)
            }
            .add(resultEntry.fuel)
            .build(),
        price = resultEntry.price.amount.nullIfZero()?.let {
            // When registrationClass is null, the safe call gives null, which is not equal to 8,
            // so the flag is false.
            MobilitySearchResultViewState.Price(
                amount = it.toInt().formatBrandCurrency(),
                // Registration class 8 gets a highlighted price
                shouldShowExcludeTaxLabel = resultEntry.registrationClass?.id == 8,
            )
        },
        imageViewState = resultEntry.image?.let {
            MobilitySearchResultViewState.ImageViewState(
                url = it.url,
                path = it.path,
                width = it.width,
                height = it.height,
            )
        },
        mainSearchKey = resultEntry.mainSearchKey,
        subTitle = resultEntry.modelSpecification,
        location = resultEntry.location,
        organization = resultEntry.organisationName,
        smoothTradeLabel = resultEntry.mapSmoothTradeLabel(),
        secondaryAttributes = DottedListBuilder()
            .add(resultEntry.dealerSegment)
            .add(
                resultEntry.warrantyDuration?.let { warranty ->
                    context.getString(
                        R.string.mobility_result_warranty,
                        warranty.toString(),
                    )
                },
            )
            .add(
                if (resultEntry.flags.contains("right_to_exchange")) {
                    // The flag must match the exact text right_to_exchange; otherwise null is
                    // passed to add.
                    context.getString(R.string.mobility_result_right_to_exchange)
                } else {
                    null
                },
            )
            .addAll(resultEntry.serviceDocuments)
            .build(),
        badge = resultEntry.createBadge(
            isPromoted = resultItem.isPromoted,
            promotedLabel = resultItem.promotedLabel,
            context = context,
        ),
    )
}
