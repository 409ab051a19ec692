package com.oblera.nmp.mobility.tjm.shared.repository.salesprocess

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmTrackingData

/**
 * The sales process of an ad as the gateway sends it: the ongoing process, if any, and a Smidig
 * promotion, if any.
 */
data class SalesProcessStepDto(
    @JsonProperty("process") val process: Process? = null,
    @JsonProperty("promotion") val promotion: Promotion? = null,
) {
    data class Process(
        @JsonProperty("title") val title: String? = null,
        @JsonProperty("stepTitle") val stepTitle: String? = null,
        @JsonProperty("stepDescription") val stepDescription: String? = null,
        @JsonProperty("stepNumber") val stepNumber: Int = 1,
        @JsonProperty("stepCount") val stepCount: Int = 1,
        @JsonProperty("url") val url: String,
    )

    data class Promotion(
        @JsonProperty("section") val section: TjmItemModel.TjmSection,
        @JsonProperty("tracking") val tracking: TjmTrackingData? = null,
    )
}
