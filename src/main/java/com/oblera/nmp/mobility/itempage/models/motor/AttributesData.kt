package com.oblera.nmp.mobility.itempage.models.motor

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The icon grid of an item page ("car-attributes", "boat-attributes" ...), one cell per
 * attribute.
 */
data class AttributesData(
    @JsonProperty("type") val type: String,
    @JsonProperty("items") val cellItems: List<CellItem>,
)
