/*
 * Request payload; the field annotations serialize query as q, and limit defaults to 100.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch

import com.fasterxml.jackson.annotation.JsonProperty

data class SemanticSearchRequestBody(
    @field:JsonProperty("q") val query: String? = null,
    @field:JsonProperty("limit") val limit: Int = 100,
)
