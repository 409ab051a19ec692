/*
 * Converts a motor result entry into the compose item shown in the search result list. Year,
 * mileage and price each go through nullIfZero, and listOfNotNull drops whichever come back null
 * before they become infoItems. Dealer segment, warranty text, right-to-exchange text and service
 * documents are joined by a DottedListBuilder into primaryAttributes. Ribbons come from the shared
 * createRibbon and createSecondaryRibbon helpers.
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

import no.fenrivex.formatting.NumberUtils
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.ralrizo.search.quest.resultitem.MotorResultEntry

class MotorCell(
    override val resultEntry: MotorResultEntry,
    override val isPromoted: Boolean = false,
    override val promotedLabel: String? = null,
) : SearchQuestCell() {
    override val viewType: Int = 8

    override fun toSearchResultComposeItem(context: Context): SearchResultComposeItem {
        val year = resultEntry.year.nullIfZero()?.toString()
        // The kilometre value is narrowed with toInt before it is formatted.
        val mileage = resultEntry.mileage.nullIfZero()?.let { NumberUtils.formatKilometers(it.toInt()) }
        val price = resultEntry.price.amount.nullIfZero()?.formatBrandCurrency()

        // The order is year, mileage, price. With no year, the result is just [mileage, price].
        val metadata = listOfNotNull(year, mileage, price)
        // This stays null unless warrantyDuration is set. The duration goes into the string
        // resource as plain text through toString.
        val warranty = resultEntry.warrantyDuration?.let {
            context.getString(R.string.mobility_result_warranty, it.toString())
        }
        // Only the exact flag "right_to_exchange" adds the right-to-exchange text.
        val rtr = resultEntry.flags.contains("right_to_exchange")
        // The order here fixes the display order: segment, warranty, right to exchange, then every
        // service document. Absent warranty or exchange text is passed as null.
        val sub = DottedListBuilder()
            .add(resultEntry.dealerSegment)
            .add(warranty)
            .add(if (rtr) context.getString(R.string.mobility_result_right_to_exchange) else null)
            .addAll(resultEntry.serviceDocuments)
            .build()
        // adId comes from SearchQuestCell. Secondary attributes, image URLs, logo and timestamp
        // are always left null for motor cells.
        return SearchResultComposeItem(
            adId = adId,
            secondaryAttributes = null,
            mainSearchKey = resultEntry.mainSearchKey,
            heading = resultEntry.heading,
            location = resultEntry.location,
            mainImage = resultEntry.image,
            imageUrls = null,
            ribbon = resultEntry.createRibbon(isPromoted, promotedLabel, context),
            secondaryRibbon = resultEntry.createSecondaryRibbon(context),
            logo = null,
            timestamp = null,
            flags = resultEntry.flags,
            labels = resultEntry.labels,
            styling = resultEntry.styling,
            isPromoted = isPromoted,
            author = resultEntry.organisationName,
            primaryAttributes = sub,
            infoItems = metadata,
        )
    }
}
