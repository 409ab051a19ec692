/*
 * Describes one item shown in the landing page recommendations list.
 */
package com.oblera.nmp.mobility.landingpage.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Price and metadata arrive as strings, and every field is nullable with a null default.
 */
data class RecommendationItem(
    @JsonProperty("itemId")
    val itemId: Long? = null,
    @JsonProperty("title")
    val title: String? = null,
    @JsonProperty("type")
    val type: String? = null,
    @JsonProperty("metadata")
    val metadata: String? = null,
    @JsonProperty("price")
    val price: String? = null,
    @JsonProperty("imageUrl")
    val imageUrl: String? = null,
    @JsonProperty("tracking")
    val tracking: Tracking? = null
)
