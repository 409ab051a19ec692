package no.fenrivex.trust.core.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/*
* Trade details with the rater's trade id and token and the id of the ratee.
* May be absent in TradeState, depending on the state.
* */
data class TradeDetails @JsonCreator constructor(
    @JsonProperty("raterTradeId")
    val tradeId: String,
    @JsonProperty("raterTradeToken")
    val tradeToken: String,
    @JsonProperty("rateeLoginId")
    val rateeId: Long
)
