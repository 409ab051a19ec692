/*
 * Turns a boat entry shown as a dock listing into a compose item for the result list. Only the
 * width in centimetres and the price are shown as info items. There is no primary attribute text.
 * Heading, location, image, flags, styling, author and both ribbons are copied or derived from the
 * entry just as in the other boat cells.
 */
package com.oblera.nmp.mobility.search.ui.cell

import android.content.Context
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.foundation.search.ui.cell.nullIfZero
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.foundation.search.ui.utils.createRibbon
import com.oblera.nmp.foundation.search.ui.utils.createSecondaryRibbon
import com.oblera.nmp.mobility.search.R
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.ralrizo.search.quest.resultitem.BoatResultEntry

class BoatDockCell(
    override val resultEntry: BoatResultEntry,
    override val isPromoted: Boolean = false,
    override val promotedLabel: String? = null,
) : SearchQuestCell() {
    /**
     * This value keeps dock rows apart from the boat cell (9) and the motor cell (10).
     */
    override val viewType: Int = 11

    override fun toSearchResultComposeItem(context: Context): SearchResultComposeItem {
        // Width comes before price. Either one is dropped when nullIfZero gives null, so the list
        // can be empty.
        val propertiesList = listOfNotNull(
            resultEntry.width.nullIfZero()?.let {
                // toInt() truncates a fractional width, so 250.9 would show as 250.
                context.getString(R.string.mobility_result_cm, it.toInt().toString())
            },
            resultEntry.price.amount.nullIfZero()?.formatBrandCurrency(),
        )

        // Both primaryAttributes and secondaryAttributes are null here, so a dock row carries only
        // the info items and ribbons.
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
            primaryAttributes = null,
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
