/*
 * Placement response built by PlacementInstructionsDeserializer. data is null when a wrapped
 * response has no "data" field.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.nexusconfig

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonDeserialize(using = PlacementInstructionsDeserializer::class)
data class PlacementInstructionsDataResponse(
    val data: List<PlacementInstructions>?
)
