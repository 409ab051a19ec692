/*
 * Turns a boat result entry into the compose item for a result list row. The year, the length in
 * feet and the price form the info items. The dealer segment, fuel, motor type, speed in knots and
 * width form a dotted description used as the primary attributes. Ribbons and the promoted state
 * come from the cell's constructor values.
 */
package com.oblera.nmp.mobility.search.ui.cell

import android.content.Context
import com.oblera.nmp.foundation.search.ui.cell.DottedListBuilder
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.foundation.search.ui.cell.nullIfZero
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.foundation.search.ui.utils.createRibbon
import com.oblera.nmp.foundation.search.ui.utils.createSecondaryRibbon
import com.oblera.nmp.mobility.search.R
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.ralrizo.search.quest.resultitem.BoatResultEntry

class BoatCell(
    override val resultEntry: BoatResultEntry,
    override val isPromoted: Boolean = false,
    override val promotedLabel: String? = null,
) : SearchQuestCell() {
    /**
     * Distinct from the dock cell (11) and the motor cell (10), so the three boat layouts stay
     * apart.
     */
    override val viewType: Int = 9

    override fun toSearchResultComposeItem(context: Context): SearchResultComposeItem {
        // When nullIfZero gives null, the year is left out of the info items entirely.
        val productionYear = resultEntry.year.nullIfZero()?.toString()

        // toInt() drops any fraction, so a length of 23.7 would show as 23.
        val lengthFeetText = resultEntry.length.nullIfZero()?.let {
            context.getString(R.string.mobility_result_feet, it.toInt().toString())
        }

        // listOfNotNull keeps the order year, length, price and skips the missing ones. A boat
        // with no year shows only length and price.
        val propertiesList = listOfNotNull(
            productionYear,
            lengthFeetText,
            resultEntry.price.amount.nullIfZero()?.formatBrandCurrency(),
        )

        // Each add call fixes its place in the description, so changing the call order changes the
        // text users see.
        val description = DottedListBuilder().add(resultEntry.dealerSegment)
            .add(resultEntry.motorFuel)
            .add(resultEntry.motorType)
            .add(resultEntry.maxSpeed.nullIfZero()?.let {
                context.getString(R.string.mobility_result_knots, it.toInt().toString())
            })
            .add(resultEntry.width.nullIfZero()?.let {
                context.getString(R.string.mobility_result_width_cm, it.toInt().toString())
            })
            .build()

        // Fields not derived above are copied straight from the entry. secondaryAttributes is
        // always null for this cell.
        return SearchResultComposeItem(
            adId = adId,
            secondaryAttributes = null,
            mainSearchKey = resultEntry.mainSearchKey,
            heading = resultEntry.heading,
            location = resultEntry.location,
            mainImage = resultEntry.image,
            flags = resultEntry.flags,
            styling = resultEntry.styling,
            author = resultEntry.organisationName,
            infoItems = propertiesList,
            primaryAttributes = description,
            ribbon = resultEntry.createRibbon(
                isPromoted = isPromoted,
                promotedLabel = promotedLabel,
                context = context,
            ),
            secondaryRibbon = resultEntry.createSecondaryRibbon(context),
            isPromoted = isPromoted,
        )
    }
}
