package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Editorial ribbon of an item.
 */
data class CMS(
    @JsonProperty("label") val label: String? = null,
) : Serializable
