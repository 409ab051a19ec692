/*
 * Records one turn of a smart search: the user's text, the model's reply text, and optionally a
 * full-text search and a semantic search, each with its own SearchResponse. The extension function
 * copies every field unchanged into a JobSearchHistory, so a stored turn can be sent back with a
 * request.
 */
package com.oblera.nmp.job.search.smartsearch.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Both texts default to empty strings and the four search fields to null, so a turn may carry only
 * one kind of search.
 */
data class SmartSearchHistory(
    @JsonProperty("fullTextSearch")
    val fullTextSearch: FullTextSearch? = null,
    @JsonProperty("fullTextSearchResponse")
    val fullTextSearchResponse: SearchResponse? = null,
    @JsonProperty("modelText")
    val modelText: String = "",
    @JsonProperty("semanticSearch")
    val semanticSearch: SemanticSearch? = null,
    @JsonProperty("semanticSearchResponse")
    val semanticSearchResponse: SearchResponse? = null,
    @JsonProperty("userText")
    val userText: String = ""
)

/**
 * The same turn in the shape a request sends back as history.
 */
fun SmartSearchHistory.toRequestHistory(): JobSearchHistory = JobSearchHistory(
    fullTextSearch = fullTextSearch,
    fullTextSearchResponse = fullTextSearchResponse,
    modelText = modelText,
    semanticSearch = semanticSearch,
    semanticSearchResponse = semanticSearchResponse,
    userText = userText,
)
