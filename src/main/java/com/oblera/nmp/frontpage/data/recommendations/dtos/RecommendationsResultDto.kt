/*
 * Top-level recommendations response mapped by Jackson: item list, follow-up fetch URLs and an
 * untyped tracking context, all nullable.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class RecommendationsResultDto(
    @field:JsonProperty("items")
    val items: List<RecommendationItemDto>?,
    @field:JsonProperty("fetchMore")
    val fetchMoreUrls: List<String>?,
    @field:JsonProperty("tracking-context")
    val trackingContext: Map<String, Any?>?,
    @field:JsonProperty("isPersonal")
    var isPersonal: Boolean?,
    @field:JsonProperty("hasConsent")
    var hasConsent: Boolean?,
)
