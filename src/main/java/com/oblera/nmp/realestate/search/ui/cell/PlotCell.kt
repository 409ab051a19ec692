/*
 * Turns a real estate result entry for a plot into a compose item for the search list. It reuses
 * the parent cell's promotion fields and adId, but overrides viewType and builds its own item,
 * using plot area instead of living area, no bedroom or owner details, and a plain comma-joined
 * location.
 */
package com.oblera.nmp.realestate.search.ui.cell

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.foundation.search.ui.cell.nullIfZero
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.foundation.search.ui.utils.createRibbon
import com.oblera.nmp.realestate.search.R
import no.fenrivex.formatting.formatSquareMetersWithSuffix
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.ralrizo.search.quest.resultitem.RealestateResultEntry

/**
 * Takes nothing from the parent's item builder: this subclass replaces both viewType and
 * toSearchResultComposeItem.
 */
class PlotCell(
    resultEntry: RealestateResultEntry,
    isPromoted: Boolean = false,
    promotedLabel: String? = null
) : RealEstateCell(resultEntry, isPromoted, promotedLabel) {

    // 6 for pluss listings, 7 for premium or promoted ones, 5 otherwise
    override val viewType = when {
        resultEntry.flags?.contains("highlight_listing_estate_pluss") == true -> 6
        resultEntry.flags?.contains("highlight_listing_estate_premium") == true || isPromoted -> 7
        else -> 5
    }

    override fun toSearchResultComposeItem(context: Context): SearchResultComposeItem {
        // Location and local area name are joined whenever they are non-blank, with no check for
        // whether the location already ends with the area name.
        val location = listOfNotNull(
            resultEntry.location,
            resultEntry.localAreaName
        )
            .filter { !it.isNullOrBlank() }
            .joinToString(", ")
        // Plot area and suggested price each drop out of infoItems when nullIfZero yields null, so
        // infoItems can hold zero, one or two entries, with the size first.
        val size = resultEntry.areaPlot.size.nullIfZero()
        val suggestedPrice = resultEntry.priceSuggestion.amount.nullIfZero()
        val areaStats = listOfNotNull(
            size?.formatSquareMetersWithSuffix(),
            suggestedPrice?.formatBrandCurrency()
        )
        val totalPrice: String? =
            resultEntry.priceTotal.amount.nullIfZero()?.formatBrandCurrency()
        // The total price is wrapped in the total-price string resource only when it is present;
        // otherwise primaryAttributes is null.
        val price: String? = totalPrice?.let {
            context.getString(R.string.realestate_result_total_price, totalPrice)
        }

        // Plots send no property description, and the joined location goes in the location
        // slot.
        return SearchResultComposeItem(
            adId = adId,
            coordinate = resultEntry.coordinates?.let { LatLng(it.lat, it.lon) },
            mainSearchKey = resultEntry.mainSearchKey,
            infoItems = areaStats,
            heading = resultEntry.heading,
            mainImage = resultEntry.image,
            imageUrls = resultEntry.imageUrls,
            logo = resultEntry.logo?.url,
            location = location,
            primaryAttributes = price,
            secondaryAttributes = null,
            flags = resultEntry.flags,
            styling = resultEntry.styling,
            author = resultEntry.organisationName,
            ribbon = resultEntry.createRibbon(isPromoted, promotedLabel, context),
            viewingTimes = resultEntry.viewingTimes,
            isPromoted = isPromoted,
            secondaryRibbon = null
        )
    }
}
