package com.oblera.nmp.foundation.adinput.managead

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.clientmessage.model.ClientMessage

/**
 * One action of an ad summary. A GET action is a link to open; the others are requests to urlPath.
 */
data class AdSummaryAction(
    @JsonProperty("label") val label: String,
    @JsonProperty("method") val httpMethod: AdActionMethod,
    @JsonProperty("name") val name: AdActionName,
    @JsonProperty("url") val urlPath: String,
    @JsonProperty("client-message") val clientMessage: ClientMessage? = null,
) {
    val isLinkType: Boolean
        get() = httpMethod == AdActionMethod.GET
}
