/*
 * Body of the suggestions call; a missing suggestions field gives an empty list, and unknown
 * fields are ignored.
 */
package no.fenrivex.suggestions.repository.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.suggestions.model.Suggestion

@JsonIgnoreProperties(ignoreUnknown = true)
data class SuggestionsResponse(
    @JsonProperty("suggestions") val suggestions: List<Suggestion> = emptyList(),
)
