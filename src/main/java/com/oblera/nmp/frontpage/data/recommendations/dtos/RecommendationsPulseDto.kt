/*
 * Keeps pulse recommendation entries as untyped JSON maps keyed by field name.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class RecommendationsPulseDto(
    @field:JsonProperty("recommendation")
    val recommendation: List<Map<String, Any?>>?,
)
