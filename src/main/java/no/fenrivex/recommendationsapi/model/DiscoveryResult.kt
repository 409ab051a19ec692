/*
 * Holds one page of discovery results mapped from JSON, with items, a size, follow-up URLs and
 * tracking data.
 */
package no.fenrivex.recommendationsapi.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import java.util.ArrayList
import java.util.LinkedList

/**
 * Size is taken as given and not derived from items, and isPersonal and hasConsent are mutable and
 * stay null when the JSON lacks them.
 */
data class DiscoveryResult(

    @JsonProperty("items")
    val items: List<DiscoveryItem> = LinkedList(),

    @JsonProperty("size")
    val size: Int = 0,

    @JsonProperty("fetchMore")
    val fetchMoreUrls: List<String> = ArrayList(),

    @JsonProperty("tracking-context")
    val trackingContext: Map<String, Any>? = null,

    @JsonProperty("isPersonal")
    var isPersonal: Boolean? = null,

    @JsonProperty("hasConsent")
    var hasConsent: Boolean? = null
): Serializable
