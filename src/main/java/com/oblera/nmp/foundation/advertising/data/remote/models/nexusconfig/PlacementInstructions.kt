/*
 * Placement rules for one layout. The JSON "intervals" array fills the singular interval property.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.nexusconfig

import com.fasterxml.jackson.annotation.JsonProperty

data class PlacementInstructions(
    @JsonProperty("intervals")
    val interval: List<PlacementInterval>,
    @JsonProperty("type")
    val type: PlacementInstructionType
)
