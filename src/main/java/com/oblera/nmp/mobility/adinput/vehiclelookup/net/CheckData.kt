/*
 * Deserialized pair of optional last and next check values.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup.net

import com.fasterxml.jackson.annotation.JsonProperty

class CheckData(
  @JsonProperty(LAST) val last: String?,
  @JsonProperty(NEXT) val next: String?
)
