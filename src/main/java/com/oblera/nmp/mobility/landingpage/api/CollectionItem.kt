package com.oblera.nmp.mobility.landingpage.api

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Collection item.
 *
 * @property title Button label.
 * @property hits Number of hits.
 * @property imageUrl Image for button background.
 * @property id ID for the stripe button.
 * @property subVertical Which sub-vertical the item is searching for.
 * @property searchKey Key of the search to use.
 * @property searchParams Which params to generate the request with.
 * @property trackingEvent Which tracking events to record for item.
 */
@StabilityInferred(parameters = 0)
data class CollectionItem(
    @JsonProperty("title")
    val title: String? = null,
    @JsonProperty("hits")
    val hits: String? = null,
    @JsonProperty("imageUrl")
    val imageUrl: String? = null,
    @JsonProperty("id")
    val id: String? = null,
    @JsonProperty("subVertical")
    val subVertical: String? = null,
    @JsonProperty("searchKey")
    val searchKey: String? = null,
    @JsonProperty("searchParams")
    val searchParams: List<SearchParam>? = null,
    @JsonProperty("trackingEvent")
    val trackingEvent: Map<String, Any>? = null,
)
