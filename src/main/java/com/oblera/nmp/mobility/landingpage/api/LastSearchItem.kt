package com.oblera.nmp.mobility.landingpage.api

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * LastSearch item.
 *
 * @property description Button label.
 * @property hits Number of hits.
 * @property searchKey Key of the search to use.
 * @property params Which params to generate the request with.
 * @property trackingEvent Which tracking events to record for item.
 */
@StabilityInferred(parameters = 0)
data class LastSearchItem(
    @JsonProperty("description")
    val description: String? = null,
    @JsonProperty("hits")
    val hits: Int? = null,
    @JsonProperty("searchKey")
    val searchKey: String? = null,
    @JsonProperty("params")
    val params: Map<String, List<String>>? = null,
    @JsonProperty("trackingEvent")
    val trackingEvent: Map<String, Any>? = null,
)
