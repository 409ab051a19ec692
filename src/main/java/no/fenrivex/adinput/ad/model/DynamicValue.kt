/*
 * Names a list of values for an ad type, plus a nullable strict flag.
 */
package no.fenrivex.adinput.ad.model

import com.fasterxml.jackson.annotation.JsonProperty

data class DynamicValue constructor(
  @JsonProperty("adType") val adType: String?,
  @JsonProperty("name") val name: String?,
  @JsonProperty("values") val values: List<String> = emptyList(),
  @JsonProperty("strict") val strict: Boolean?
)
