/*
 * Turns a boat entry shown as a motor listing into a compose item for the result list. The info
 * items are the formatted horsepower and the price. The motor type string is passed through
 * unchanged as the primary attributes. Ribbons, promotion state and the remaining display fields
 * come from the entry and the constructor values in the same way as in the other boat cells.
 */
package com.oblera.nmp.mobility.search.ui.cell

import android.content.Context
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.foundation.search.ui.cell.nullIfZero
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.foundation.search.ui.utils.createRibbon
import com.oblera.nmp.foundation.search.ui.utils.createSecondaryRibbon
import com.oblera.nmp.mobility.search.R
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.ralrizo.search.quest.resultitem.BoatResultEntry

class BoatMotorCell(
    override val resultEntry: BoatResultEntry,
    override val isPromoted: Boolean = false,
    override val promotedLabel: String? = null,
) : SearchQuestCell() {
    /**
     * This value keeps motor rows apart from the boat cell (9) and the dock cell (11).
     */
    override val viewType: Int = 10

    override fun toSearchResultComposeItem(context: Context): SearchResultComposeItem {
        // The motor size goes through NumberUtils.formatNumberNullDigits first. A blank result
        // means no horsepower item is shown, so only the price may remain.
        val propertiesList = listOfNotNull(
            NumberUtils.formatNumberNullDigits(resultEntry.motorSize).let { motorSize ->
                if (motorSize.isBlank()) {
                    // Returning null here lets listOfNotNull drop the entry instead of showing a
                    // horsepower label with no number.
                    null
                } else {
                    // The formatted number goes into the horsepower string resource as its
                    // argument.
                    context.getString(R.string.mobility_result_horsepower, motorSize)
                }
            },
            resultEntry.price.amount.nullIfZero()?.formatBrandCurrency(),
        )

        // secondaryAttributes is always null here. primaryAttributes takes motorType exactly as
        // the entry holds it.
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
            primaryAttributes = resultEntry.motorType,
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
