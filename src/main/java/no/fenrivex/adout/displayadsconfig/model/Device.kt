/*
 * Lists the two device kinds, which Jackson writes as lowercase phone and tablet.
 */
package no.fenrivex.adout.displayadsconfig.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Devices product supports.
 */
enum class Device {
  @JsonProperty("phone")
  PHONE,
  @JsonProperty("tablet")
  TABLET,
}
