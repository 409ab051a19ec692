/*
 * Groups placement intervals under a grid or list layout type.
 */
package no.fenrivex.adout.displayadsconfig.model

import com.fasterxml.jackson.annotation.JsonProperty

data class PlacementInstructions(
  @JsonProperty("intervals")
  val interval: List<PlacementInterval>,
  @JsonProperty("type")
  val type: PlacementType,
)
