/*
 * Builds the request body for a smart job search from the new user text and the earlier turns
 * passed as history.
 */
package com.oblera.nmp.job.search.smartsearch.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Both result caps default to 50 items, and contextLanguage defaults to null, while history and
 * userText must always be supplied.
 */
data class JobSmartSearchInputModel(
    @field:JsonProperty("contextLanguage") val contextLanguage: String? = null,
    @field:JsonProperty("history") val history: List<JobSearchHistory>,
    @field:JsonProperty("maxItemsForFullTextSearch") val maxItemsForFullTextSearch: Int = 50,
    @field:JsonProperty("maxItemsForSemanticSearch") val maxItemsForSemanticSearch: Int = 50,
    @field:JsonProperty("userText") val userText: String,
)
