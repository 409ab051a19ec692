/*
 * Pairs an interval number with a placementId that the JSON may leave null.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.nexusconfig

import com.fasterxml.jackson.annotation.JsonProperty

data class PlacementInterval(
    @JsonProperty("interval")
    val interval: Int,
    @JsonProperty("placementId")
    val placementId: String?
)
