/*
 * Listing state sent in tracking: filters, sorting, paging and layout, with null fields omitted
 * from the JSON output.
 */
package no.ralrizo.search.quest.tracking

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonNaming

@JsonNaming(PropertyNamingStrategies.LowerCamelCaseStrategy::class)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class TrackingObject(
    val filters: Map<String, String>?,
    val selectionFilters: List<TrackingFilter>?,
    val sortingType: String,
    val numItems: Long = 0,
    val pageNumber: Int = 0,
    val layout: String? = null,
    val type: String = "Listing"
)
