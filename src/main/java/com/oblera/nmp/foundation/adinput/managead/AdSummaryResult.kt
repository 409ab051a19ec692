/*
 * Maps one ad summary from JSON: its available actions, timestamps kept as strings, optional data
 * and expiry, the JSON field "model" read into adType, and a client message that defaults to null.
 */
package com.oblera.nmp.foundation.adinput.managead

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.domain.AdInType

data class AdSummaryResult(
    @JsonProperty("actions") val actions: List<AdSummaryAction>,
    @JsonProperty("created") val created: String,
    @JsonProperty("data") val data: AdSummaryData?,
    @JsonProperty("externalData") val externalData: AdSummaryExternalData?,
    @JsonProperty("id") val id: Long,
    @JsonProperty("mode") val mode: String,
    @JsonProperty("model") val adType: AdInType,
    @JsonProperty("review") val review: String,
    @JsonProperty("state") val state: AdSummaryState,
    @JsonProperty("updated") val updated: String,
    @JsonProperty("expires") val expires: String?,
    @JsonProperty("daysUntilExpires") val daysUntilExpires: Int?,
    @JsonProperty("client-message") val clientMessage: ClientMessage? = null,
) {
    /**
     * Returns the first action with a matching name, or null if there is none; any later
     * duplicates are ignored.
     */
    fun findAction(name: AdActionName): AdSummaryAction? = actions.firstOrNull { it.name == name }
}
