/*
 * Models one real-estate listing returned by a search, read from and written to JSON through
 * Jackson. It overrides the shared result fields and forwards them to the ResultEntry constructor
 * tagged as ResultEntryType.REALESTATE, with null in the second position. It then adds
 * listing-specific data such as prices, areas, bedroom count, viewing times and image URLs. Fields
 * with defaults (extras as an empty list, furnishedState as null) take those values when a caller
 * leaves them out.
 */
package no.ralrizo.search.quest.resultitem

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonNaming
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.util.Area
import no.ralrizo.search.quest.resultitem.util.AreaRange
import no.ralrizo.search.quest.resultitem.util.Coordinates
import no.ralrizo.search.quest.resultitem.util.Extra
import no.ralrizo.search.quest.resultitem.util.Image
import no.ralrizo.search.quest.resultitem.util.Label
import no.ralrizo.search.quest.resultitem.util.Price
import unnamed.SearchkeyDeser
import java.util.Date

/**
 * Unknown JSON keys are skipped, null properties are left out when writing, and property names map
 * to snake case, so priceSharedCost reads from price_shared_cost.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonNaming(value = PropertyNamingStrategies.SnakeCaseStrategy::class)
data class RealestateResultEntry(
    override val id: String,
    @JsonDeserialize(using = SearchkeyDeser::class) override val mainSearchKey: SearchKey?,
    override val heading: String?,
    override val location: String?,
    override val image: Image?,
    override val flags: List<String>?,
    override val styling: List<String>?,
    override val timestamp: Long,
    override val labels: List<Label>?,
    override val canonicalUrl: String?,
    override val extras: List<Extra> = listOf(),

    val logo: Image?,
    val priceSuggestion: Price,
    val priceTotal: Price,
    val priceSharedCost: Price,
    val area: Area?,
    val areaRange: AreaRange?,
    val areaPlot: Area,
    val externalPartnerName: String?,
    val organisationName: String?,
    val localAreaName: String?,
    val numberOfBedrooms: Int,
    val ownerTypeDescription: String?,
    val propertyTypeDescription: String?,
    val viewingTimes: List<Date>?,
    override val coordinates: Coordinates?,
    override val adType: Int?,
    val imageUrls: List<String>?,
    val furnishedState: String? = null
): ResultEntry(id, null, mainSearchKey, heading, location, image, flags, styling, timestamp, coordinates, adType, labels, canonicalUrl, extras, ResultEntryType.REALESTATE)
