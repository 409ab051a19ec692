/*
 * Models the landing page JSON that Jackson maps, with each page section held in its own nested
 * type.
 */
package com.oblera.nmp.mobility.landingpage.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property defaults to null, so a key missing from the JSON leaves that section null.
 */
data class MobilityLandingPageResponse(
    @JsonProperty("title")
    val title: String? = null,
    @JsonProperty("warpIconName")
    val warpIconName: String? = null,
    @JsonProperty("categories")
    val categories: Categories? = null,
    @JsonProperty("collections")
    val collections: Collections? = null,
    @JsonProperty("lastSearches")
    val lastSearches: LastSearches? = null,
    @JsonProperty("recommendations")
    val recommendations: Recommendations? = null,
    @JsonProperty("trackingViewEvent")
    val trackingViewEvent: Map<String,Any>? = null
)
