/*
 * Carries one page of discovery results: the items, a size count, URLs for fetching more, tracking
 * data and two personalisation flags.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import java.util.LinkedList

/**
 * The size count is read from JSON on its own and is not computed from items; isPersonal and
 * hasConsent are the only var fields.
 */
data class DiscoveryResult(
    @JsonProperty("items")
    val items: List<DiscoveryItem> = LinkedList<DiscoveryItem>(),

    @JsonProperty("size")
    val size : Int = 0,

    @JsonProperty("fetchMore")
    val fetchMoreUrls : List<String> = ArrayList<String>(),

    @JsonProperty("tracking-context")
    val trackingContext: Map<String, Any>? = null,

    @JsonProperty("isPersonal")
    var isPersonal: Boolean? = null,

    @JsonProperty("hasConsent")
    var hasConsent: Boolean? = null
) : Serializable
