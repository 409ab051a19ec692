/*
 * Discovery item whose JSON content field is optional and null when absent.
 */
package no.fenrivex.recommendationsapi.model

import com.fasterxml.jackson.annotation.JsonProperty

data class DiscoveryGoogleItem(
    @field:JsonProperty("content")
    val content: DiscoveryGoogleContent? = null
) : DiscoveryItem()
