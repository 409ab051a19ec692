/*
 * The classifications returned for a search query, empty when the response has none.
 */
package com.oblera.nmp.foundation.advertising.searchclassifier

import com.fasterxml.jackson.annotation.JsonProperty

data class SearchQueryClassifierResponse(
    @field:JsonProperty("classifications")
    val classifications: List<Classification> = emptyList(),
)
