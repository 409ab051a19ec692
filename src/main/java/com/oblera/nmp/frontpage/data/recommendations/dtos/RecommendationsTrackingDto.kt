/*
 * Wraps the optional pulse tracking block from the recommendations JSON.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class RecommendationsTrackingDto(
    @field:JsonProperty("pulse")
    val pulse: RecommendationsPulseDto?,
)
