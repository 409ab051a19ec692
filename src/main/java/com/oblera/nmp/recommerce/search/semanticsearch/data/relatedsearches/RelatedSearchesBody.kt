/*
 * Request body for related searches: context is required, while query text and categories are
 * optional and default to null.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches

import com.fasterxml.jackson.annotation.JsonProperty

data class RelatedSearchesBody(
    @field:JsonProperty("context") val context: String,
    @field:JsonProperty("q") val query: String? = null,
    @field:JsonProperty("categories") val categories: List<String>? = null
)
