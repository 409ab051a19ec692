/*
 * One ad slot from the config response, which toAppNexusData turns into AppNexusData.
 */
package no.fenrivex.adout.displayadsconfig.model

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.adout.banners.model.Size

/**
 * toAppNexusData reads inventoryCode, sizes, keywords and allowedFormats but not placementId.
 */
data class Placement(
  @JsonProperty("inventoryCode")
  val inventoryCode: String?,
  @JsonProperty("placementId")
  val placementId: String?,
  @JsonProperty("sizes")
  val sizes: List<Size> = emptyList(),
  @JsonProperty("keywords")
  val keywords: Map<String, List<String>> = emptyMap(),
  @JsonProperty("allowedFormats")
  val allowedFormats: List<Format> = emptyList(),
)
