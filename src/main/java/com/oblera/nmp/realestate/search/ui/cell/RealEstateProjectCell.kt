/*
 * Turns one project result entry into a search result item for the list. The view type is fixed at
 * construction from the entry's flags and isPromoted. toSearchResultComposeItem then derives the
 * location line, the size and price texts and the dotted property line from the entry and the
 * context's string resources, and passes the rest of the entry through.
 */
package com.oblera.nmp.realestate.search.ui.cell

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.foundation.search.ui.cell.DottedListBuilder
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.foundation.search.ui.cell.nullIfZero
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.foundation.search.ui.utils.createRibbon
import com.oblera.nmp.realestate.search.R
import no.fenrivex.formatting.formatSquareMetersWithSuffix
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.ralrizo.search.quest.resultitem.RealestateProjectResultEntry

/**
 * A new-building project in the real-estate results: area and price are ranges over its units.
 */
class RealEstateProjectCell(
    realestateProjectResultEntry: RealestateProjectResultEntry,
    override val isPromoted: Boolean = false,
    override val promotedLabel: String? = null
) : SearchQuestCell() {

    // 6 for pluss listings, 7 for premium or promoted ones, 5 otherwise
    override val viewType = when {
        // Branches are tried in order, so an entry flagged both pluss and premium gets 6, and
        // isPromoted only raises an entry without the pluss flag to 7.
        realestateProjectResultEntry.flags?.contains("highlight_listing_estate_pluss") == true -> 6
        realestateProjectResultEntry.flags?.contains("highlight_listing_estate_premium") == true || isPromoted -> 7
        else -> 5
    }

    override val resultEntry: RealestateProjectResultEntry = realestateProjectResultEntry

    override fun toSearchResultComposeItem(context: Context): SearchResultComposeItem {
        // Copied to a local so the null check below also lets endsWith take it as a non-null
        // string.
        val localAreaName = resultEntry.localAreaName
        // An area name already at the end of location is not appended again.
        val location = if (localAreaName != null && resultEntry.location?.endsWith(localAreaName) == true) {
            resultEntry.location
        } else {
            // Otherwise the non-null, non-blank parts are joined, so location "A" and area "B"
            // give "A, B". With both missing the result is an empty string, not null.
            listOfNotNull(resultEntry.location, localAreaName)
                .filter { !it.isNullOrBlank() }
                .joinToString(", ")
        }

        // Two different bounds give a range string, equal bounds a single size, one bound none.
        val areaRange = resultEntry.areaRange
        // Example: from 50 and to 80 give the range string with "50" and "80", while from 60 and
        // to 60 fall through to the next branch.
        val size = if (areaRange.sizeFrom != null && areaRange.sizeTo != null && areaRange.sizeFrom != areaRange.sizeTo) {
            context.getString(
                R.string.realestate_result_size_range,
                areaRange.sizeFrom.toString(),
                areaRange.sizeTo.toString()
            )
        } else if (areaRange.sizeFrom == areaRange.sizeTo) {
            // Also reached when both bounds are null, which yields null. A single null bound makes
            // the bounds unequal and lands in the else.
            areaRange.sizeFrom?.formatSquareMetersWithSuffix()
        } else {
            null
        }
        // Only the lower bound of the price ranges is shown.
        val suggestedPrice = resultEntry.priceRangeSuggestion.amountFrom.nullIfZero()?.let {
            // The formatted lower bound goes into the same range string that the total price below
            // reuses. No text is made when nullIfZero gives null.
            context.getString(R.string.realestate_result_price_range, it.formatBrandCurrency())
        }
        // Size comes before the suggested price, and a missing one is dropped, so the list holds
        // zero to two items.
        val areaStats = listOfNotNull(size, suggestedPrice)
        val price: String? = resultEntry.priceRangeTotal.amountFrom.nullIfZero()?.let {
            context.getString(
                R.string.realestate_result_total_price,
                context.getString(R.string.realestate_result_price_range, it.formatBrandCurrency())
            )
        }

        // With 2..4 the range text gets 2 and 4, and with 3..3 the single text gets 3. A null
        // range leaves bedrooms out.
        val bedrooms = resultEntry.bedroomsRange?.let { range ->
            if (range.first != range.last) {
                context.getString(R.string.realestate_result_bedroom_range, range.first, range.last)
            } else {
                context.getString(R.string.realestate_result_bedroom_single, range.first)
            }
        }
        // Joins property type, owner type and bedrooms, in that order, into the secondary line.
        val propertyType = DottedListBuilder()
            .add(resultEntry.propertyTypeDescription)
            .add(resultEntry.ownerTypeDescription)
            .add(bedrooms)
            .build()

        // Size and suggested price go to the info items and the total price to the primary
        // attributes. The map coordinate is set only when the entry has coordinates, and the
        // secondary ribbon is always null here.
        return SearchResultComposeItem(
            adId = adId,
            coordinate = resultEntry.coordinates?.let { LatLng(it.lat, it.lon) },
            mainSearchKey = resultEntry.mainSearchKey,
            infoItems = areaStats,
            heading = resultEntry.heading,
            location = location,
            mainImage = resultEntry.image,
            imageUrls = resultEntry.imageUrls,
            logo = resultEntry.logo?.url,
            primaryAttributes = price,
            secondaryAttributes = propertyType,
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
