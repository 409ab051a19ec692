package com.oblera.nmp.mobility.itempage.motor.tjm.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * iconId names the icon drawn before the text ("car", "lock"); either field may be null.
 */
data class Title(
    @JsonProperty("iconId") val iconId: String? = null,
    @JsonProperty("text") val text: String? = null,
)
