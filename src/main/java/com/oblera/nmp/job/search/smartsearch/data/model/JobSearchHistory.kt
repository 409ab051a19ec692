/*
 * Holds one past turn of a smart job search: what the user typed, the model's reply text, and the
 * full-text and semantic queries with their results.
 */
package com.oblera.nmp.job.search.smartsearch.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field is nullable, so a turn may carry only some of these parts; Jackson maps each field
 * by its listed JSON name.
 */
data class JobSearchHistory (
    @field:JsonProperty("fullTextSearch") val fullTextSearch: FullTextSearch?,
    @field:JsonProperty("fullTextSearchResponse") val fullTextSearchResponse: SearchResponse?,
    @field:JsonProperty("modelText") val modelText: String?,
    @field:JsonProperty("semanticSearch") val semanticSearch: SemanticSearch?,
    @field:JsonProperty("semanticSearchResponse") val semanticSearchResponse: SearchResponse?,
    @field:JsonProperty("userText") val userText: String?,
)
