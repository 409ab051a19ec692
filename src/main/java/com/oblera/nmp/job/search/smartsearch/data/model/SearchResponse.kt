/*
 * Reports one search's result count and top job ads, defaulting to zero and an empty list.
 */
package com.oblera.nmp.job.search.smartsearch.data.model

import com.fasterxml.jackson.annotation.JsonProperty

data class SearchResponse (
    @field:JsonProperty("numberOfResults") val numberOfResults: Int = 0,
    @field:JsonProperty("topJobAds") val topJobAds: List<String> = listOf(),
)
