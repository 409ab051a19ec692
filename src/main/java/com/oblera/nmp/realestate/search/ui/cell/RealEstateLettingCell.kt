/*
 * Builds the compose item for rental listings, both offered and wanted, on top of RealEstateCell.
 * It keeps the parent's promotion fields but overrides the view type and the whole item builder.
 * The monthly price goes into infoItems next to the area, the location comes from formatLocation,
 * and the description lists the property type and furnished state instead of price details.
 */
package com.oblera.nmp.realestate.search.ui.cell

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.foundation.search.ui.cell.DottedListBuilder
import com.oblera.nmp.foundation.search.ui.cell.nullIfZero
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.foundation.search.ui.utils.createRibbon
import com.oblera.nmp.realestate.search.R
import no.fenrivex.formatting.formatSquareMetersWithSuffix
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.RealestateResultEntry

class RealEstateLettingCell(
    resultEntry: RealestateResultEntry,
    isPromoted: Boolean = false,
    promotedLabel: String? = null
) : RealEstateCell(resultEntry, isPromoted, promotedLabel) {

    // Non-promoted lettings share the pluss view type
    override val viewType = when {
        resultEntry.flags?.contains("highlight_listing_estate_pluss") == true -> 6
        resultEntry.flags?.contains("highlight_listing_estate_premium") == true -> 7
        // Reached only without pluss or premium flags; isPromoted is not checked in the premium
        // case, so a promoted letting without those flags falls to 5, while an unpromoted one
        // under the lettings key gets 6.
        resultEntry.mainSearchKey == SearchKey.SEARCH_ID_REALESTATE_LETTINGS && !isPromoted -> 6
        else -> 5
    }

    override fun toSearchResultComposeItem(context: Context): SearchResultComposeItem {
        // Only the entry's own area is used here; the parent's area range is not consulted.
        val size = resultEntry.area?.size.nullIfZero()?.formatSquareMetersWithSuffix()
        val suggestedPrice = resultEntry.priceSuggestion.amount.nullIfZero()?.formatBrandCurrency()
        // The price text depends on the search key: offered and wanted lettings use different
        // string resources, and any other key shows no price even when a suggestion exists.
        val monthlyPrice = when (resultEntry.mainSearchKey) {
            SearchKey.SEARCH_ID_REALESTATE_LETTINGS ->
                suggestedPrice?.let { context.getString(R.string.realestate_result_letting_price, it) }
            SearchKey.SEARCH_ID_REALESTATE_LETTINGS_WANTED ->
                suggestedPrice?.let { context.getString(R.string.realestate_result_letting_wanted_price, it) }
            else ->
                null
        }
        val areaStats = listOfNotNull(
            size,
            monthlyPrice
        )
        val propertyDescription = DottedListBuilder()
            .add(resultEntry.propertyTypeDescription)
            .add(resultEntry.furnishedState)
            .build()
        // primaryAttributes stays null because the monthly price is already in infoItems.
        return SearchResultComposeItem(
            adId = adId,
            coordinate = resultEntry.coordinates?.let { LatLng(it.lat, it.lon) },
            mainSearchKey = resultEntry.mainSearchKey,
            infoItems = areaStats,
            heading = resultEntry.heading,
            location = formatLocation(
                resultEntry.location,
                resultEntry.localAreaName
            ),
            mainImage = resultEntry.image,
            imageUrls = resultEntry.imageUrls,
            logo = resultEntry.logo?.url,
            primaryAttributes = null,
            secondaryAttributes = propertyDescription,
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
