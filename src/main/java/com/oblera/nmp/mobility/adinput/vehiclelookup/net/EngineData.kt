/*
 * Deserialized engine details; fuel is a nested id-and-text attribute, and every field may be
 * null.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup.net

import com.fasterxml.jackson.annotation.JsonProperty

class EngineData(
  @JsonProperty(EFFECT) val effect: Int?,
  @JsonProperty(FUEL) val fuel: VehicleAttribute?,
  @JsonProperty(VOLUME) val volume: String?
)
