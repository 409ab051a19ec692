/*
 * Holds the parsed reply listing ad-input markets plus an optional client message; Jackson maps
 * the JSON keys "markets" and "client-message" onto these nullable fields.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.net

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import no.fenrivex.android.clientmessage.model.ClientMessage

data class AdInputMarketsResult(
    @field:JsonProperty("markets")
    val markets: List<AdInputMarket>?,
    @field:JsonProperty("client-message")
    val clientMessage: ClientMessage?,
)
