/*
 * Models one response of the user's ad list and the query it echoes back.
 */
package com.oblera.nmp.foundation.adinput.managead

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.clientmessage.model.ClientMessage

/**
 * One page of the user's ads with the facets (tabs) and the query the server answered.
 */
data class AdSummariesResult(
    @JsonProperty("summaries") val summaries: List<AdSummaryResult> = emptyList(),
    @JsonProperty("facets") val facets: List<AdSummaryFacet> = emptyList(),
    @JsonProperty("query") val query: AdSummariesQuery = AdSummariesQuery(),
    @JsonProperty("total") val total: Int = 0,
    @JsonProperty("client-message") val clientMessage: ClientMessage? = null,
)

/**
 * The search the server answered: the phrase, the facet name from AdSummaryFacet, and the page
 * window as offset and limit; missing keys read as null or 0.
 */
data class AdSummariesQuery(
    @JsonProperty("phrase") val phrase: String? = null,
    @JsonProperty("facet") val facet: String? = null,
    @JsonProperty("offset") val offset: Int = 0,
    @JsonProperty("limit") val limit: Int = 0,
)
