/*
 * Turns one motor search result into the compose item shown in the result list. It builds an info
 * line of year, mileage and price, and a dotted list of dealer segment, warranty,
 * right-to-exchange text and service documents. The ribbons are derived from the entry itself. The
 * promoted state given to the constructor feeds both the main ribbon and the item.
 */
package no.fenrivex.searchui.cell

import android.content.Context
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.searchui.R
import no.fenrivex.searchui.compose.SearchResultComposeItem
import no.fenrivex.searchui.utils.createRibbon
import no.fenrivex.searchui.utils.createSecondaryRibbon
import no.ralrizo.search.quest.resultitem.MotorResultEntry

class MotorCell(
    override val resultEntry: MotorResultEntry,
    override val isPromoted: Boolean = false,
    override val promotedLabel: String? = null,
) : SearchQuestCell() {
    /**
     * The same value for every motor cell, whereas the real-estate cells pick theirs from flags.
     */
    override val viewType = 8

    override fun toSearchResultComposeItem(context: Context): SearchResultComposeItem {
        // listOfNotNull drops any value that nullIfZero() turns into null, so the list keeps this
        // order and holds zero to three items; for example, year 2015, a nulled mileage and price
        // 150000 give two items.
        val details = listOfNotNull(
            resultEntry.year.nullIfZero()?.toString(),
            resultEntry.mileage.nullIfZero()?.run { NumberUtils.formatKilometers(this) },
            resultEntry.price.amount.nullIfZero()?.run { formatBrandCurrency(this) },
        )

        // Null values from the optional fields are passed to add() as they are, and the service
        // documents are appended after the single values.
        val additionalDetails = DottedListBuilder()
            .add(resultEntry.dealerSegment)
            .add(resultEntry.warrantyDuration?.let { context.getString(R.string.result_warrany, it.toString()) })
            .add(
                if (resultEntry.flags.contains("right_to_exchange")) {
                    context.getString(R.string.result_right_to_exchange)
                } else {
                    null
                },
            )
            .addAll(resultEntry.serviceDocuments)
            .build()

        // Secondary attributes are always null for motor results, and no labels-free fallback is
        // applied.
        return SearchResultComposeItem(
            adId = adId,
            mainSearchKey = resultEntry.mainSearchKey,
            heading = resultEntry.heading,
            location = resultEntry.location,
            mainImage = resultEntry.image,
            flags = resultEntry.flags,
            labels = resultEntry.labels,
            styling = resultEntry.styling,
            infoItems = details,
            primaryAttributes = additionalDetails,
            secondaryAttributes = null,
            author = resultEntry.organisationName,
            ribbon = resultEntry.createRibbon(
                isPromoted = isPromoted,
                promotedLabel = promotedLabel,
                context = context,
            ),
            secondaryRibbon = resultEntry.createSecondaryRibbon(context),
            isPromoted = isPromoted
        )
    }
}
