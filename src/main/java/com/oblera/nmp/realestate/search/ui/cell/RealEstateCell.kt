/*
 * Builds the compose item for a general real estate search result and serves as the base class for
 * the plot and letting cells. The constructor fixes the view type from the entry's flags and the
 * promotion state. toSearchResultComposeItem then derives the heading, location, size text, prices
 * and a dotted description from the entry, reading Android string resources through the given
 * Context. Subclasses pass their entry up and override viewType and the item builder.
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
import no.ralrizo.search.quest.resultitem.RealestateResultEntry

open class RealEstateCell(
    realestateResultEntry: RealestateResultEntry,
    override val isPromoted: Boolean = false,
    override val promotedLabel: String? = null
) : SearchQuestCell() {

    // 6 for pluss listings, 7 for premium or promoted ones, 5 otherwise
    private val realEstateViewType = when {
        realestateResultEntry.flags?.contains("highlight_listing_estate_pluss") == true -> 6
        realestateResultEntry.flags?.contains("highlight_listing_estate_premium") == true || isPromoted -> 7
        else -> 5
    }

    /**
     * Overrides the parent's entry with the real estate type so the builder can read its specific
     * fields without casts.
     */
    override val resultEntry: RealestateResultEntry = realestateResultEntry

    override val viewType = realEstateViewType

    override fun toSearchResultComposeItem(context: Context): SearchResultComposeItem {
        val localAreaName = resultEntry.localAreaName
        // Prefixes the heading with the local area name and an en dash unless it already starts
        // with that name; for area "Frogner" and heading "Sunny flat" the result is "Frogner –
        // Sunny flat".
        val heading = if (localAreaName != null && resultEntry.heading != null) {
            if (!resultEntry.heading!!.startsWith(localAreaName)) {
                "${resultEntry.localAreaName} \u2013 ${resultEntry.heading}"
            } else {
                resultEntry.heading
            }
        } else {
            resultEntry.heading
        }

        // Same rule as formatLocation: a location that already ends with the area name is kept as
        // it is, otherwise the non-blank parts are comma-joined.
        val location = if (localAreaName != null &&
            resultEntry.location != null &&
            resultEntry.location!!.endsWith(localAreaName)
        ) {
            resultEntry.location
        } else {
            listOfNotNull(
                resultEntry.location,
                localAreaName
            )
                .filter { !it.isNullOrBlank() }
                .joinToString(", ")
        }

        val areaRange = resultEntry.areaRange
        val areaMin = areaRange?.sizeTo
        val areaMax = areaRange?.sizeFrom

        // A range string is used when both ends are set and differ, passing areaMax (sizeFrom)
        // first; for sizeFrom 50 and sizeTo 80 the arguments are "50" then "80".
        val size = if (areaMax != null && areaMin != null && areaMax != areaMin) {
            context.getString(
                R.string.realestate_result_size_range,
                areaMax.toString(),
                areaMin.toString()
            )
        } else if (areaRange != null && areaRange.sizeFrom != null && areaRange.sizeFrom == areaRange.sizeTo) {
            areaRange.sizeFrom?.formatSquareMetersWithSuffix()
        } else {
            resultEntry.area?.size.nullIfZero()?.formatSquareMetersWithSuffix()
        }
        val suggestedPrice = resultEntry.priceSuggestion.amount.nullIfZero()
        val areaStats = listOfNotNull(
            size,
            suggestedPrice?.formatBrandCurrency()
        )
        val totalPrice: String? =
            resultEntry.priceTotal.amount.nullIfZero()?.formatBrandCurrency()
        val price: String? = totalPrice?.let {
            context.getString(R.string.realestate_result_total_price, totalPrice)
        }

        // Secondary line built from the property type, the owner type and, when nullIfZero gives a
        // value, the bedroom count in the single-bedroom string resource.
        val propertyType =
            DottedListBuilder()
                .add(resultEntry.propertyTypeDescription)
                .add(resultEntry.ownerTypeDescription).add(
                    resultEntry.numberOfBedrooms.nullIfZero()?.let {
                        context.getString(R.string.realestate_result_bedroom_single, it)
                    }
                ).build()

        return SearchResultComposeItem(
            adId = adId,
            coordinate = resultEntry.coordinates?.let { LatLng(it.lat, it.lon) },
            mainSearchKey = resultEntry.mainSearchKey,
            infoItems = areaStats,
            heading = heading,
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
            secondaryRibbon = null,
            externalPartnerName = resultEntry.externalPartnerName
        )
    }
}
