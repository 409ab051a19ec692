/*
 * Holds one real-estate project result read from JSON and hands the fields common to all results
 * to the ResultEntry base class, always with the type REALESTATE_PROJECT. On top of those, it
 * carries project data such as the logo, suggested and total price ranges, area range, viewing
 * times, image URLs and bedroom range. The mainSearchKey value is read through SearchkeyDeser
 * rather than the default Jackson handling.
 */
package no.ralrizo.search.quest.resultitem

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonNaming
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.util.AreaRange
import no.ralrizo.search.quest.resultitem.util.Coordinates
import no.ralrizo.search.quest.resultitem.util.Extra
import no.ralrizo.search.quest.resultitem.util.Image
import no.ralrizo.search.quest.resultitem.util.Label
import no.ralrizo.search.quest.resultitem.util.PriceRange
import unnamed.SearchkeyDeser
import java.util.Date
import kotlin.ranges.IntRange

/**
 * JSON keys are matched in snake case, so priceRangeSuggestion is read from
 * price_range_suggestion. Unknown keys are skipped instead of failing the read, and null
 * properties are left out when writing. Since resultEntryType is not a constructor parameter, no
 * instance can report a type other than REALESTATE_PROJECT. The extras list becomes empty when the
 * constructor is called without it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonNaming(value = PropertyNamingStrategies.SnakeCaseStrategy::class)
data class RealestateProjectResultEntry(
        override val id: String,
        @JsonDeserialize(using = SearchkeyDeser::class)
        override val mainSearchKey: SearchKey?,
        override val heading: String?,
        override val location: String?,
        override val image: Image?,
        override val flags: List<String>?,
        override val styling: List<String>?,
        override val timestamp: Long,
        override val labels: List<Label>?,
        override val canonicalUrl: String?,
        override val extras: List<Extra> = emptyList(),
        val logo: Image?,
        val priceRangeSuggestion: PriceRange,
        val priceRangeTotal: PriceRange,
        val areaRange: AreaRange,
        val organisationName: String?,
        val localAreaName: String?,
        val ownerTypeDescription: String?,
        val propertyTypeDescription: String?,
        val viewingTimes: List<Date>?,
        override val coordinates: Coordinates?,
        override val adType: Int?,
        val imageUrls: List<String>?,
        val bedroomsRange: IntRange?
) : ResultEntry(
        id = id,
        mainSearchKey = mainSearchKey,
        heading = heading,
        location = location,
        image = image,
        flags = flags,
        styling = styling,
        timestamp = timestamp,
        labels = labels,
        extras = extras,
        canonicalUrl = canonicalUrl,
        coordinates = coordinates,
        adType = adType,
        resultEntryType = ResultEntryType.REALESTATE_PROJECT
)
