/*
 * Raw response body returned by the semantic search endpoint.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JSON key metadata maps to the property meta, and docs can still be null despite its empty
 * default.
 */
data class SemanticSearchResultsResponse (
    @JsonProperty("docs") val docs: List<SemanticSearchResult>? = emptyList(),
    @JsonProperty("metadata") val meta: MetaData? = null,
)
