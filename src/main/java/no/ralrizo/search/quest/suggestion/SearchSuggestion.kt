/*
 * Jackson-mapped single search suggestion whose properties use snake_case JSON names, so
 * displayName maps to display_name and noOfHits to no_of_hits. Null fields such as image, hash and
 * trackingObject are left out on output, and unknown input fields are skipped. The constructor
 * defaults are selected false and algorithm default_algorithm.
 */
package no.ralrizo.search.quest.suggestion

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonNaming
import no.ralrizo.search.quest.resultitem.util.Image

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy::class)
public data class SearchSuggestion(
    val displayName: String,
    val param: String,
    val noOfHits: Long,
    val types: List<SearchSuggestionType>,
    val score: Double,
    val selected: Boolean = false,
    val algorithm: String = "default_algorithm",
    val image: Image? = null,
    val hash: String? = null,
    val trackingObject: SuggestionTrackingItem? = null
)
