package no.ralrizo.search.quest.resultitem

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonNaming
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.util.Coordinates
import no.ralrizo.search.quest.resultitem.util.Image
import unnamed.SearchkeyDeser

/**
 * A hit of a map search: where the ad is, with the little that a map marker shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy::class)
data class MapResultEntry(
    override val id: String,
    @JsonDeserialize(using = SearchkeyDeser::class)
    override val mainSearchKey: SearchKey? = null,
    override val heading: String? = null,
    override val location: String? = null,
    override val image: Image? = null,
    override val coordinates: Coordinates?,
    override val timestamp: Long? = null,
    override val canonicalUrl: String? = null,
) : ResultEntry(
    id = id,
    mainSearchKey = mainSearchKey,
    heading = heading,
    location = location,
    image = image,
    flags = null,
    styling = null,
    timestamp = timestamp,
    coordinates = coordinates,
    adType = null,
    labels = null,
    canonicalUrl = canonicalUrl,
    extras = null,
    resultEntryType = ResultEntryType.MAP
)
