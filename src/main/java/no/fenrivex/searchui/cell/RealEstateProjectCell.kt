/*
 * Maps a real estate project search result, which carries ranges instead of single values, into a
 * compose item. The view type is fixed at construction, and toSearchResultComposeItem turns the
 * area range, the lower bounds of the suggested and total price ranges, and the bedroom range into
 * display strings. The suggested price and area become the info facts, the total price becomes the
 * primary attribute, and property type, owner type and bedrooms form the dotted meta line.
 */
package no.fenrivex.searchui.cell

import android.content.Context
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.searchui.R
import no.fenrivex.searchui.compose.SearchResultComposeItem
import no.fenrivex.searchui.utils.createRibbon
import no.ralrizo.search.quest.resultitem.RealestateProjectResultEntry

class RealEstateProjectCell(
	realestateProjectResultEntry: RealestateProjectResultEntry,
	override val isPromoted: Boolean = false,
	override val promotedLabel: String? = null
) : SearchQuestCell() {

	/**
	 * Unlike the letting cell, a promoted project without highlight flags gets REALESTATE_LARGE,
	 * not REALESTATE; the pluss flag still wins over premium because it is checked first.
	 */
	private val realEstateViewType: Int = when {
		realestateProjectResultEntry.flags?.contains("highlight_listing_estate_pluss") == true -> ViewType.REALESTATE_MEDIUM
		realestateProjectResultEntry.flags?.contains("highlight_listing_estate_premium") == true -> ViewType.REALESTATE_LARGE
		else -> if (isPromoted) {
			ViewType.REALESTATE_LARGE
		} else {
			ViewType.REALESTATE
		}
	}

	/**
	 * Narrows the base entry to the project type, so the range fields can be read without casts.
	 */
	override val resultEntry: RealestateProjectResultEntry = realestateProjectResultEntry

	override val viewType: Int = realEstateViewType

	override fun toSearchResultComposeItem(context: Context): SearchResultComposeItem {
		// Use the location as is when it already ends with the local area name, otherwise join both
		val location =
			if (resultEntry.localAreaName != null && resultEntry.location?.endsWith(resultEntry.localAreaName!!) == true) {
				resultEntry.location
			} else {
				listOf(resultEntry.location, resultEntry.localAreaName)
					.filter { !it.isNullOrBlank() }
					.joinToString(", ")
			}

		// Different bounds give a range text, for example 50 and 120 passed as "50" and "120";
		// equal bounds give a single square-meter value.
		val areaString =
			if (resultEntry.areaRange.sizeFrom != null && resultEntry.areaRange.sizeTo != null && resultEntry.areaRange.sizeFrom != resultEntry.areaRange.sizeTo) {
				context.getString(
					R.string.result_size_range,
					resultEntry.areaRange.sizeFrom.toString(),
					resultEntry.areaRange.sizeTo.toString()
				)
			} else if (resultEntry.areaRange.sizeFrom == resultEntry.areaRange.sizeTo) {
				// This branch is also reached when both bounds are null, which yields null through
				// the safe call; one null bound with the other set falls through to the final null
				// branch.
				resultEntry.areaRange.sizeFrom?.let {
					NumberUtils.formatSquareMetersWithSuffix(it)
				}
			} else {
				null
			}

		// Only the lower bound of the suggested price range is shown, and a zero lower bound drops
		// the price fact.
		val suggestionPriceString = resultEntry.priceRangeSuggestion.amountFrom?.let {
			it.nullIfZero()?.let { price ->
				context.getString(
					R.string.result_price_range,
					formatBrandCurrency(price.toInt())
				)
			}
		}

		val facts = listOfNotNull(areaString, suggestionPriceString)

		// The total price reuses the price-range text for its lower bound and wraps it in the
		// total-price text, so it reads as a total starting price; zero or missing gives no
		// primary attribute.
		val totalPriceString =
			resultEntry.priceRangeTotal.amountFrom?.let { total ->
				total.nullIfZero()?.let { price ->
					context.getString(
						R.string.result_total_price, context.getString(
							R.string.result_price_range,
							formatBrandCurrency(price.toInt())
						)
					)
				}
			}

		// A range such as 2..4 gives the range text with 2 and 4, while 3..3 gives the
		// single-bedroom text with 3; a null range leaves bedrooms out of the meta line.
		val bedrooms = resultEntry.bedroomsRange?.let { range ->
			if (range.first != range.last) {
				context.getString(R.string.result_bedroom_range, range.first, range.last)
			} else {
				context.getString(R.string.result_bedroom_single, range.first())
			}
		}

		val meta = DottedListBuilder()
			.add(resultEntry.propertyTypeDescription)
			.add(resultEntry.ownerTypeDescription)
			.add(bedrooms)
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
			primaryAttributes = totalPriceString,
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
