/*
 * Models one boat listing in a search result as JSON. The fields shared by all listings are
 * overridden here and handed unchanged to ResultEntry, which is always tagged
 * ResultEntryType.BOAT. The boat-only fields, price, year, seller and engine and size data, live
 * just in this class. Custom Jackson handlers read mainSearchKey and write motorSize.
 */
package no.ralrizo.search.quest.resultitem

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonNaming
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.serializers.DoubleSerializer
import no.ralrizo.search.quest.resultitem.util.Coordinates
import no.ralrizo.search.quest.resultitem.util.Extra
import no.ralrizo.search.quest.resultitem.util.Image
import no.ralrizo.search.quest.resultitem.util.Label
import no.ralrizo.search.quest.resultitem.util.Price
import unnamed.SearchkeyDeser

/**
 * JSON properties with no matching field are skipped rather than rejected, and null fields are
 * left out when writing. Names are mapped in snake case, so canonicalUrl is read and written as
 * canonical_url and motorFuel as motor_fuel. The entry type is not a parameter, so callers cannot
 * set it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy::class)
data class BoatResultEntry(
    override val id: String,
    @JsonDeserialize(using = SearchkeyDeser::class)
    override val mainSearchKey: SearchKey?,
    override val heading: String?,
    override val location: String?,
    override val image: Image?,
    override val flags: List<String>?,
    override val styling: List<String>? = null,
    override val timestamp: Long,
    override val coordinates: Coordinates?,
    override val adType: Int?,
    override val labels: List<Label>?,
    override val canonicalUrl: String?,
    override val extras: List<Extra> = emptyList(),
    val price: Price,
    val organisationName: String?,
    val year: Int,
    val dealerSegment: String?,
    val motorType: String?,
    val motorFuel: String?,
    val maxSpeed: Int?,
    @JsonSerialize(using = DoubleSerializer::class)
    val motorSize: Double?,
    val length: Int?,
    val width: Int?
) : ResultEntry(
    id = id,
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
    resultEntryType = ResultEntryType.BOAT
)
