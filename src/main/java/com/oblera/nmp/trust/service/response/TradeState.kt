package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Whether a trade exists for an ad and how far its review has come.
 */
data class TradeState(
    @JsonProperty("state") val state: State,
    @JsonProperty("details") val details: Details? = null,
) {
    enum class State {
        TRADE_NOT_CREATED,
        TRADE_CREATED,
        FEEDBACK_GIVEN,

        @JsonEnumDefaultValue
        FEEDBACK_NOT_ALLOWED,
    }

    data class Details(
        @JsonProperty("tradeId") val tradeId: String? = null,
    )
}
