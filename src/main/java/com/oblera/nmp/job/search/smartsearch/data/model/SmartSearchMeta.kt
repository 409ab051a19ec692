/*
 * Data holder for smart search metadata: each field maps to the same-named JSON property. It
 * records the context language, the current iteration, the interaction count, the token count and
 * the result counts for each search kind.
 */
package com.oblera.nmp.job.search.smartsearch.data.model

import com.fasterxml.jackson.annotation.JsonProperty

data class SmartSearchMeta(
    @field:JsonProperty("contextLanguage") val contextLanguage: String,
    @field:JsonProperty("currentIteration") val currentIteration: Int,
    @field:JsonProperty("numberOfFullTextSearchResults") val numberOfFullTextSearchResults: Int,
    @field:JsonProperty("numberOfInteractions") val numberOfInteractions: Int,
    @field:JsonProperty("numberOfSemanticSearchResults") val numberOfSemanticSearchResults: Int,
    @field:JsonProperty("tokenCount") val tokenCount: Int
)
