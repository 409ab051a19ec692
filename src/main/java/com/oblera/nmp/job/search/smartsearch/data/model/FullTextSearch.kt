package com.oblera.nmp.job.search.smartsearch.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The free-text search the model made from the user's message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FullTextSearch(
    @field:JsonProperty("query") val query: String? = null,
)
