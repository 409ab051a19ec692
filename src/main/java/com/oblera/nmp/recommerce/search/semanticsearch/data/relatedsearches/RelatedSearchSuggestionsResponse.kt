/*
 * Holds the related-searches reply, with Jackson mapping its snake_case JSON keys; every field is
 * nullable, and the suggestion list defaults to an empty list in Kotlin.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches

import com.fasterxml.jackson.annotation.JsonProperty

data class RelatedSearchSuggestionsResponse(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("suggestion_type") val suggestionType: String? = null,
    @JsonProperty("search_term_suggestions") val searchTermSuggestions: List<RelatedSearchSuggestion>? = listOf(),
    @JsonProperty("ai_generated") val aiGenerated: Boolean? = null
)
