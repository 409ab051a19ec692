/*
 * Jackson-mapped shape of one document in a semantic search response: only id is required, and if
 * the other arguments are omitted they default to null, or to empty lists for flags and labels.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Flags and labels are nullable even though they default to empty, so readers must handle both
 * null and empty lists.
 */
data class SemanticSearchResult (
    @JsonProperty("id") val id: String,
    @JsonProperty("heading") val heading: String? = null,
    @JsonProperty("image") val image: Image? = null,
    @JsonProperty("price") val price: Price? = null,
    @JsonProperty("tradeType") val tradeType: String? = null,
    @JsonProperty("flags") val flags: List<String>? = emptyList(),
    @JsonProperty("labels") val labels : List<Label>? = emptyList(),
)
