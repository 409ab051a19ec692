/*
 * Maps a real estate letting search result into a compose item for the result list. The view type
 * is fixed at construction from the entry's flags, search key and promotion state, and
 * toSearchResultComposeItem builds the display strings from the entry that RealEstateCell holds.
 * Area and price become the info facts, property type and furnished state become the dotted meta
 * line, and everything else passes through from the entry unchanged.
 */
package no.fenrivex.searchui.cell

import android.content.Context
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.searchui.R
import no.fenrivex.searchui.compose.SearchResultComposeItem
import no.fenrivex.searchui.utils.createRibbon
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.RealestateResultEntry

class RealEstateLettingCell(
	resultEntry: RealestateResultEntry,
	isPromoted: Boolean = false,
	promotedLabel: String? = null
) : RealEstateCell(
	resultEntry,
	isPromoted,
	promotedLabel
) {

	/**
	 * Order matters: an entry with both the pluss and premium flags gets REALESTATE_MEDIUM because
	 * the pluss check runs first. Without flags, a promoted ad or one from a non-lettings search
	 * (for example SEARCH_ID_REALESTATE_HOMES) falls back to REALESTATE, and only an unpromoted
	 * lettings ad gets REALESTATE_MEDIUM.
	 */
	override val viewType: Int = when {
		resultEntry.flags?.contains("highlight_listing_estate_pluss") == true -> ViewType.REALESTATE_MEDIUM
		resultEntry.flags?.contains("highlight_listing_estate_premium") == true -> ViewType.REALESTATE_LARGE
		resultEntry.mainSearchKey != SearchKey.SEARCH_ID_REALESTATE_LETTINGS || isPromoted -> ViewType.REALESTATE
		else -> ViewType.REALESTATE_MEDIUM
	}

	override fun toSearchResultComposeItem(context: Context): SearchResultComposeItem {

		// Use the location as is when it already ends with the local area name, otherwise join both
		val location =
			if (resultEntry.localAreaName != null && resultEntry.location?.endsWith(resultEntry.localAreaName!!) == true) {
				resultEntry.location
			} else {
				// Blank or null parts are dropped, so "Storgata 1" with "Sentrum" gives "Storgata
				// 1, Sentrum", and both missing gives an empty string rather than null.
				listOf(resultEntry.location, resultEntry.localAreaName)
					.filter { !it.isNullOrBlank() }
					.joinToString(", ")
			}

		// A missing or zero size yields no area fact.
		val areaString = resultEntry.area?.size.nullIfZero()?.let {
			NumberUtils.formatSquareMetersWithSuffix(it)
		}

		// A zero price yields no price fact, and only the lettings and lettings-wanted keys get a
		// price text; any other search key drops the price even when it is non-zero.
		val priceString = resultEntry.priceSuggestion.amount.nullIfZero()
			?.let { formatBrandCurrency(it) }
			?.let {
				when (resultEntry.mainSearchKey) {
					SearchKey.SEARCH_ID_REALESTATE_LETTINGS -> context.getString(
						R.string.result_letting_price,
						it
					)
					SearchKey.SEARCH_ID_REALESTATE_LETTINGS_WANTED -> context.getString(
						R.string.result_letting_wanted_price,
						it
					)
					else -> null
				}
			}

		// Area comes before price, and whichever is null is skipped.
		val facts = listOfNotNull(areaString, priceString)

		val meta = DottedListBuilder()
			.add(resultEntry.propertyTypeDescription)
			.add(resultEntry.furnishedState)
			.build()

		return SearchResultComposeItem(
			adId = adId,
			mainSearchKey = resultEntry.mainSearchKey,
			heading = resultEntry.heading,
			location = location,
			mainImage = resultEntry.image,
			imageUrls = resultEntry.imageUrls,
			logo = resultEntry.logo?.url,
			ribbon = resultEntry.createRibbon(
				isPromoted = isPromoted,
				promotedLabel = promotedLabel,
				context = context
			),
			infoItems = facts,
			primaryAttributes = null,
			secondaryAttributes = meta,
			viewingTimes = resultEntry.viewingTimes,
			flags = resultEntry.flags,
			styling = resultEntry.styling,
			author = resultEntry.organisationName,
			isPromoted = isPromoted,
			secondaryRibbon = null
		)
	}
}
