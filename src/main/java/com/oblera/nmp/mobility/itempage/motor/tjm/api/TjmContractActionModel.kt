package com.oblera.nmp.mobility.itempage.motor.tjm.api

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmTrackingData

/**
 * The contract action card of a motor item page: its sections in order, and the view tracking.
 */
data class TjmContractActionModel(
    @JsonProperty("options") val options: List<TjmItemModel.TjmSection>? = null,
    @JsonProperty("tracking") val tracking: TjmTrackingData? = null,
)
