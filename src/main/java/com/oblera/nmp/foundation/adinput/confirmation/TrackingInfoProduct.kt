package com.oblera.nmp.foundation.adinput.confirmation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A product bought with an ad, as tracked on the receipt.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TrackingInfoProduct(
    @JsonProperty("pid") val pid: Long,
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("price") val price: Double? = null,
)
