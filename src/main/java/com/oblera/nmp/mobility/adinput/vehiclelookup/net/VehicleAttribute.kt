/*
 * Deserialized id-and-label pair; the label is read from JSON key "text" through NAME.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup.net

import com.fasterxml.jackson.annotation.JsonProperty

class VehicleAttribute(
  @JsonProperty(ID) val id: String?,
  @JsonProperty(NAME) val name: String?
)
