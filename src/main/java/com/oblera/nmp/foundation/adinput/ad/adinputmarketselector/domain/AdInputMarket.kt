/*
 * Holds one market as read from JSON by Jackson, with its segment list and action list, and
 * derives boolean flags from those lists once, when the object is constructed.
 */
package com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.marketmodels.MarketType

import java.io.Serializable

import no.fenrivex.android.clientmessage.model.ClientMessage

data class AdInputMarket(
    @JsonProperty("id") val marketType: MarketType,
    @JsonProperty("market-name") val name: String? = null,
    @JsonProperty("external-link") val externalLink: String? = null,
    @JsonProperty("ad-types") val segments: List<AdInputMarketSegment>,
    @JsonProperty("actions") val actions: List<AdInputMarketAction>,
    @JsonProperty("client-message") val clientMessage: ClientMessage?,
) : Serializable {
    val isExternal: Boolean = segments.isEmpty()
    @get:JvmName("hasSegments")
    val hasSegments: Boolean = segments.isNotEmpty()
    /**
     * True only for exactly one segment and no actions; one segment plus one action gives false.
     */
    val isSkippableMarketSegment = segments.size == 1 && actions.isEmpty()
    @get:JvmName("hasProductInformation")
    val hasProductInformation = segments.any { it.information != null }
}
