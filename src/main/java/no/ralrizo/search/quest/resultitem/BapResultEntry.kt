/*
 * Holds one search result entry of type BAP read from JSON. It hands the fields shared by all
 * entries up to ResultEntry and fixes resultEntryType to ResultEntryType.BAP. It keeps price,
 * organisationName, distance, tradeType and imageUrls only on this subclass.
 */
package no.ralrizo.search.quest.resultitem

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonNaming
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.util.Coordinates
import no.ralrizo.search.quest.resultitem.util.Extra
import no.ralrizo.search.quest.resultitem.util.Image
import no.ralrizo.search.quest.resultitem.util.Label
import no.ralrizo.search.quest.resultitem.util.Price
import unnamed.SearchkeyDeser

/**
 * Unknown JSON properties are skipped, and null fields are left out when written. Property names
 * map to snake_case, so mainSearchKey comes from main_search_key, which SearchkeyDeser decodes.
 * The constructor passes id by position and every other shared field by name to ResultEntry.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy::class)
data class BapResultEntry(
    override val id: String,
    @JsonDeserialize(using = SearchkeyDeser::class)
    override val mainSearchKey: SearchKey?,
    override val heading: String?,
    override val location: String?,
    override val image: Image?,
    override val flags: List<String>,
    override val styling: List<String>? = null,
    override val timestamp: Long,
    override val coordinates: Coordinates?,
    override val adType: Int?,
    override val labels: List<Label>?,
    override val canonicalUrl: String?,
    override val extras: List<Extra> = emptyList(),
    val price: Price,
    val organisationName: String?,
    val distance: Float?,
    val tradeType: String,
    val imageUrls: List<String>?
) : ResultEntry(
    id,
    mainSearchKey = mainSearchKey,
    heading = heading,
    location = location,
    image = image,
    flags = flags,
    styling = styling,
    timestamp = timestamp,
    coordinates = coordinates,
    adType = adType,
    labels = labels,
    canonicalUrl = canonicalUrl,
    extras = extras,
    resultEntryType = ResultEntryType.BAP,
)
