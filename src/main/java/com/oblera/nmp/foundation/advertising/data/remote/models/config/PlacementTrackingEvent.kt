/*
 * Reports one placement's status on one ad server as an entry in PlacementsTrackingRequest's
 * events, and null fields are left out of the JSON.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonInclude(JsonInclude.Include.NON_NULL)
data class PlacementTrackingEvent(
    @field:JsonProperty("adServer") val adServer: AdServer,
    @field:JsonProperty("placement") val placement: String,
    @field:JsonProperty("status") val status: PlacementStatus,
)
