package com.oblera.nmp.mobility.tjm.shared.layout.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One screen of a TJM flow: an optional alert above its sections.
 */
data class TjmScreenModel(
    @JsonProperty("id") val id: String,
    @JsonProperty("sections") val sections: List<TjmItemModel.TjmSection> = emptyList(),
    @JsonProperty("alert") val alert: TjmAlertModel? = null,
    @JsonProperty("tracking") val tracking: TjmTrackingData? = null,
)
