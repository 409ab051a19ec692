/*
 * Describes one ad placement read from JSON config: its identifiers, accepted sizes and formats,
 * keyword lists and optional native settings.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.nexusconfig

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.advertising.banners.model.Size

/**
 * JSON keys match property names here; nativeOptions is the only nullable property.
 */
data class PlacementResponse(
    @JsonProperty("sizes") val sizes: List<Size>,
    @JsonProperty("placementId") val placementId: String,
    @JsonProperty("inventoryCode") val inventoryCode: String,
    @JsonProperty("allowedFormats") val allowedFormats: List<Format>,
    @JsonProperty("nativeOptions") val nativeOptions: Map<String, Map<String, Boolean>>?,
    @JsonProperty("keywords") val keywords: Map<String, List<String>>,
)
