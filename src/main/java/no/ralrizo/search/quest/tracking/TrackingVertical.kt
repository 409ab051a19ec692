/*
 * Names the vertical and optional sub-vertical for tracking, either given directly or derived from
 * a SearchKey.
 */
package no.ralrizo.search.quest.tracking

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonNaming
import no.ralrizo.search.SearchKey

@JsonNaming(PropertyNamingStrategies.LowerCamelCaseStrategy::class)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class TrackingVertical(
    val name: String,
    val subVertical: String?
) {
    /**
     * Builds the pair from the search key's tracking accessors; a null subVertical is left out of
     * the JSON.
     */
    constructor(searchKey: SearchKey) : this(
        searchKey.trackingVertical(),
        searchKey.trackingSubVertical()
    )
}
