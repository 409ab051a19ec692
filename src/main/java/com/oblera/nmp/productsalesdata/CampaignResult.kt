package com.oblera.nmp.productsalesdata

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.ralrizo.search.quest.resultitem.ResultEntry

/**
 * A bought pole position: the ad placed first in a search result, with its campaign tracking.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CampaignResult(
    @JsonProperty("searchEntry") val searchEntry: ResultEntry,
    @JsonProperty("pulseTracking") val pulseTracking: Map<String, Any>? = null,
    /** Labels for the promoted entry; the first one is shown on its ribbon. */
    @JsonProperty("labels") val labels: List<String> = emptyList(),
) {
    /**
     * The campaign's tracking when adId is the promoted ad, otherwise null.
     */
    fun getPulseTracking(adId: Long): Map<String, Any>? = pulseTracking.takeIf { searchEntry.adId == adId }
}
