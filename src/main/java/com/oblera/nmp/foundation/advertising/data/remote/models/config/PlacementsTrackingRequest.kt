/*
 * Groups placement tracking events with the device, page and vertical they came from. Because of
 * NON_NULL, subVertical, which defaults to null, is left out of the JSON unless set.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonInclude(JsonInclude.Include.NON_NULL)
data class PlacementsTrackingRequest(
    @field:JsonProperty("device") val device: DeviceType,
    @field:JsonProperty("page") val page: PageType,
    @field:JsonProperty("vertical") val vertical: String,
    @field:JsonProperty("subVertical") val subVertical: String? = null,
    @field:JsonProperty("events") val events: List<PlacementTrackingEvent>
)
