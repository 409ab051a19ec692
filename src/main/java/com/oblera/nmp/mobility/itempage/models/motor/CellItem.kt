package com.oblera.nmp.mobility.itempage.models.motor

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.ui.components.grid.GridIconType

/**
 * One attribute of the icon grid: its icon, its label and its value.
 */
data class CellItem(
    @JsonProperty("icon") val iconType: GridIconType,
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String,
)
