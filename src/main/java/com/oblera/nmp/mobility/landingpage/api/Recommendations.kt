/*
 * Groups recommended items under an optional header.
 */
package com.oblera.nmp.mobility.landingpage.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JSON key "tracking-context" is hyphenated, so the annotation maps it onto the camel-case
 * trackingContext property.
 */
data class Recommendations(
    @JsonProperty("header")
    val header: String? = null,
    @JsonProperty("items")
    val items: List<RecommendationItem>? = null,
    @JsonProperty("tracking-context")
    val trackingContext: Map<String, Any>? = null
)
