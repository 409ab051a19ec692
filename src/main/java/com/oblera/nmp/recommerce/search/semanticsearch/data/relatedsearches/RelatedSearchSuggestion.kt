/*
 * Jackson-bound shape of one related-search entry. Both fields are nullable here, and the
 * converter replaces nulls with empty values.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
data class RelatedSearchSuggestion(
    @JsonProperty("search_term") val searchTerm: String? = null,
    @JsonProperty("search_result_image_urls") val searchResultImageUrls: List<String>? = emptyList(),
)
