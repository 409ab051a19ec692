package com.oblera.nmp.mobility.landingpage.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents a single category entry.
 */
data class CategoryItem(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("hits") val hits: String? = null,
    @JsonProperty("searchKey") val searchKey: String? = null,
    @JsonProperty("params") val params: List<SearchParam>? = null, // Search parameters
    @JsonProperty("webViewLink") val webViewLink: String? = null,
    @JsonProperty("trackingEvent") val trackingEvent: Map<String, Any>? = null,
)
