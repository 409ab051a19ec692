/*
 * Builds RealestateResultEntry instances with fixed defaults, so cells can be fed predictable real
 * estate data. Each setter changes one field and returns the builder for chaining, and build
 * assembles the entry from these fields plus heading, location and flags inherited from Ad. By
 * default an entry is a homes result with 101 m², a 5,000,000 suggested and total price and two
 * bedrooms.
 */
package no.fenrivex.searchui.cell

import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.RealestateResultEntry
import no.ralrizo.search.quest.resultitem.util.Area
import no.ralrizo.search.quest.resultitem.util.Image
import no.ralrizo.search.quest.resultitem.util.Price

class Realestate : Ad<RealestateResultEntry>() {

	private var area: Int = 101
	private var furnishedState: String? = null
	private var propertyType: String = "Rekkehus"
	private var ownerType: String = "Eier (Selveier)"
	private var priceSuggestion: Int = 5000000
	private var totalPrice: Int = 5000000
	private var bedrooms: Int = 2
	private var organizationName: String? = null
	/**
	 * With this default key, RealEstateLettingCell picks REALESTATE and drops the price text, so
	 * letting tests must call searchKey with SEARCH_ID_REALESTATE_LETTINGS.
	 */
	private var searchKey: SearchKey = SearchKey.SEARCH_ID_REALESTATE_HOMES
	private val stylings = mutableListOf<String>()

	fun searchKey(newSearchKey: SearchKey) = apply { searchKey = newSearchKey }
	fun area(newArea: Int) = apply { area = newArea }
	fun furnished(newFurnished: String) = apply { furnishedState = newFurnished }
	fun propertyType(newPropertyType: String) = apply { propertyType = newPropertyType }
	fun ownerType(newOwnerType: String) = apply { ownerType = newOwnerType }
	fun priceSuggestion(newPriceSuggestion: Int) = apply { priceSuggestion = newPriceSuggestion }
	fun totalPrice(newTotalPrice: Int) = apply { totalPrice = newTotalPrice }
	fun bedrooms(newBedrooms: Int) = apply { bedrooms = newBedrooms }
	fun organizationName(newOrganizationName: String?) =
		apply { organizationName = newOrganizationName }

	/**
	 * Flags go into the inherited list, which both cells read to choose the highlight view types.
	 */
	fun addFlag(flag: String) = apply { flags.add(flag) }
	fun addStyling(styling: String) = apply { stylings.add(styling) }

	/**
	 * The ad id and image URLs are the same on every build, while publishedTime takes the clock at
	 * build time, so two builds differ only in that field unless setters are called.
	 */
	override fun build() = RealestateResultEntry(
		adId = "1337",
		searchKey = searchKey,
		heading = heading,
		location = location,
		image = Image(
			url = "http://example.com/ad.jpg",
			description = ""
		),
		flags = flags,
		styling = stylings,
		publishedTime = System.currentTimeMillis(),
		null,
		null,
		images = emptyList(),
		logo = Image(
			url = "http://example.com/logo.jpg",
			description = ""
		),
		priceSuggestion = Price(priceSuggestion),
		priceTotal = Price(totalPrice),
		priceShared = Price(0),
		primaryArea = Area(area, "m²", ""),
		formatedLocation = null,
		secondaryArea = Area(200, "m²", ""),
		organisationName = organizationName,
		localAreaName = null,
		bedrooms = bedrooms,
		ownerTypeDescription = ownerType,
		propertyTypeDescription = propertyType,
		imageUrls = emptyList(),
		viewingTimes = null,
		bedroomsRange = null,
		viewingTimesEnglish = emptyList(),
		furnishedState = furnishedState
	)
}
