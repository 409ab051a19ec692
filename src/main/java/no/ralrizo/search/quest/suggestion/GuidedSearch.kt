/*
 * Jackson-mapped payload pairing a list of suggestions with their tracking data; null properties
 * are omitted on output and unknown ones ignored on input.
 */
package no.ralrizo.search.quest.suggestion

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public data class GuidedSearch(
    val suggestions: List<SearchSuggestion>,
    val tracking: SuggestionTracking
)
