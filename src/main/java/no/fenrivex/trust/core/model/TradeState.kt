package no.fenrivex.trust.core.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents the state of a given trade between a buyer and seller.
 * It's used to determine whether feedback can be left or not.
 * The TradeDetails may be null.
 * */
data class TradeState @JsonCreator constructor(
    @JsonProperty("state")
    val state: State,
    @JsonProperty("details")
    val details: TradeDetails?
) {
    enum class State {
        @JsonProperty("TRADE_NOT_CREATED")
        TRADE_NOT_CREATED,
        @JsonProperty("TRADE_CREATED")
        TRADE_CREATED,
        @JsonProperty("FEEDBACK_GIVEN")
        FEEDBACK_GIVEN,
        /**
         * Unrecognised state strings fall back to FEEDBACK_NOT_ALLOWED only if the mapper enables
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE; otherwise they fail deserialization.
         */
        @JsonEnumDefaultValue
        @JsonProperty("FEEDBACK_NOT_ALLOWED")
        FEEDBACK_NOT_ALLOWED
    }
}
