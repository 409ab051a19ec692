package com.oblera.nmp.foundation.adinput.managead

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Counts from other services; each is null when that service gave nothing.
 */
data class AdSummaryExternalData(
    @JsonProperty("favorites") val favorites: AdSummaryStatistic? = null,
    @JsonProperty("clicks") val clicks: AdSummaryStatistic? = null,
)
