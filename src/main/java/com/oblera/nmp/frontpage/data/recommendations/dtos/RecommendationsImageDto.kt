/*
 * Describes one image from the recommendations JSON, mapped by Jackson field annotations, with a
 * scalable flag, pixel size and URL, all nullable.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class RecommendationsImageDto(
    @field:JsonProperty("scalable")
    val scalable: Boolean?,
    @field:JsonProperty("width")
    val width: Int?,
    @field:JsonProperty("height")
    val height: Int?,
    @field:JsonProperty("url")
    val url: String?,
)
