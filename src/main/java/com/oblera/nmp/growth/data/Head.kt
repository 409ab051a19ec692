package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The top of a rewards screen or podlet. text and subText may hold HTML tags; textType says how
 * text is marked up.
 */
data class Head(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("subText") val subText: String? = null,
    @JsonProperty("textType") val textType: String? = null,
)
