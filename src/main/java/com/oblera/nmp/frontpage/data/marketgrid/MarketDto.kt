/*
 * One Jackson-bound grid entry, mapping the JSON icon, id, label, destinations and tracking keys;
 * every property is nullable.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The plural destinations key binds a single MarketDestinationDto, not a list.
 */
data class MarketDto(
    @JsonProperty("icon")
    val icon: MarketIconDto?,
    @JsonProperty("id")
    val marketId: String?,
    @JsonProperty("label")
    val label: String?,
    @JsonProperty("destinations")
    val destination: MarketDestinationDto?,
    @JsonProperty("tracking")
    val marketTracking: MarketTrackingDto?
)
