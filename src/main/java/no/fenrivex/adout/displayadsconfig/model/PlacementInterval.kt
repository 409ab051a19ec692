/*
 * An interval number paired with an optional placement id.
 */
package no.fenrivex.adout.displayadsconfig.model

import com.fasterxml.jackson.annotation.JsonProperty

data class PlacementInterval(
  @JsonProperty("interval")
  val interval: Int,
  @JsonProperty("placementId")
  val placementId: String?,
)
