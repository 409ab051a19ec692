package com.oblera.nmp.mobility.adinput.smidig.externalsalesoption.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmTrackingData

/**
 * The sales options outside the marketplace offered for an ad, one section each.
 */
data class ExternalSalesOptionsModel(
    @JsonProperty("options") val options: List<TjmItemModel.TjmSection>? = null,
    @JsonProperty("tracking") val tracking: TjmTrackingData? = null,
)
