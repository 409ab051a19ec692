package no.fenrivex.adinput.ad.adinputmarketselector.net

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarket
import no.fenrivex.android.clientmessage.model.ClientMessage

/**
 * Result model for getting markets endpoint
 */
data class AdInputMarketsResult(
    @JsonProperty("markets")
    val markets: List<AdInputMarket>?,
    @JsonProperty("client-message")
    val clientMessage: ClientMessage?
)
