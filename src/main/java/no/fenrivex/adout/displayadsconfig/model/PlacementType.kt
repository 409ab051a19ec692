/*
 * Layout kinds for placement instructions, read from JSON as grid or list.
 */
package no.fenrivex.adout.displayadsconfig.model

import com.fasterxml.jackson.annotation.JsonProperty

enum class PlacementType {
  @JsonProperty("grid")
  GRID,
  @JsonProperty("list")
  LIST,
}
