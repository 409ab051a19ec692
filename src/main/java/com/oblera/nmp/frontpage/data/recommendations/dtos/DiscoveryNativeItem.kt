/*
 * Extends the DiscoveryItem base type with one optional category block, read from the JSON key
 * content.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class DiscoveryNativeItem(
    @JsonProperty("content") val content: DiscoveryNativeContent? = null
) : DiscoveryItem(), Serializable
