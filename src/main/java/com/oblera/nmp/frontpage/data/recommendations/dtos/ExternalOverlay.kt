/*
 * Describes an overlay by an optional label and an optional style, both null unless given.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class ExternalOverlay(
    @JsonProperty("label")
    val label: String? = null,
    @JsonProperty("style")
    val style: ExternalOverlayStyle? = null,
) : Serializable
