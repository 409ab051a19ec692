package com.oblera.nmp.mobility.adinput.smidig.consent.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmScreenModel

/**
 * The consent flow's screens, first screen first; buttons move between them by screen id.
 */
data class ConsentModel(
    @JsonProperty("screens") val screens: List<TjmScreenModel> = emptyList(),
)
