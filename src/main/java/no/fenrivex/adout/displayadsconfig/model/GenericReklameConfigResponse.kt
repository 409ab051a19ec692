package no.fenrivex.adout.displayadsconfig.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Response model from the reklame config api.
 */
data class GenericReklameConfigResponse(
  @JsonProperty("member")
  val memberId: Int,
  @JsonProperty("disablePsa")
  val disablePsa: Boolean?,
  @JsonProperty("keywords")
  val keywords: Map<String, List<String>>? = emptyMap(),
  @JsonProperty("placements")
  val placements: List<Placement>? = emptyList(),
  @JsonProperty("placementInstructions")
  val placementInstructions: List<PlacementInstructions>? = emptyList(),
  @JsonProperty("useAfsh")
  val useAfsh: Boolean? = false,
)
