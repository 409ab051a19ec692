/*
 * Wraps optional native content as a discovery item, null when JSON has none.
 */
package no.fenrivex.recommendationsapi.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class DiscoveryNativeItem(

        @JsonProperty("content")
        val content: DiscoveryNativeContent? = null
): Serializable, DiscoveryItem()
